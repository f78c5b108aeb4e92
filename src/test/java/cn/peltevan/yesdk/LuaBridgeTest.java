/*
 * Drives the game's Lua-facing calls on YesSdkTools and ShareSdkTools, and reads each answer back
 * as the string handed to the Lua bridge, which the bridge logs. An answer is the status, a bar,
 * then any data. Each test builds a fresh AppActivity and user. tearDown restores the online init
 * info and the UC pay flag, because both are static or singleton state that later tests share. Pay
 * tests also read the JSON logged under "PAY message:" and the backend's own order record, and
 * sleep past the 3.5 s pay guard first.
 */
package cn.peltevan.yesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.peltevan.yesdk.controllers.entity.InitInfo;
import cn.peltevan.yesdk.controllers.entity.RoleInfo;
import cn.peltevan.yesdk.controllers.entity.UserInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.galnevik.sdk.ShareSdkTools;
import com.galnevik.sdk.YesSdkTools;

import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The game's Lua bridge over YeSDK, the UC plugin and its stand-in, and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {
    /**
     * The Lua reader counts, per function, how many values it has already returned. JUnit makes a
     * new test instance per test, so these counts start at zero in each test.
     */
    private final Support.Lua lua = new Support.Lua();
    /**
     * This is read when the instance is built, before goOffline can replace it, so tearDown has
     * the online init info to put back.
     */
    private final InitInfo online = YeSDK.getInstance().getInitInfo();
    private AppActivity activity;

    @Before
    public void setUp() {
        // A fresh AppActivity for each test, made YeSDK's current activity by its own setup.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        YeSDK.getInstance().setUserInfo(new UserInfo());
        YesSdkTools.setSdkActivity();
        YesSdkTools.setSdkCallBack();
    }

    @After
    public void tearDown() {
        // YeSDK is a singleton, so an offline InitInfo left here would reach every later test.
        YeSDK.getInstance().setInitInfo(online);
        // The pay flag is static on UCGameSdk and would otherwise stay true after the
        // concurrent-pay test.
        UCGameSdk.setPayResult(false);
    }

    private void initUc() {
        YesSdkTools.setSdkInit();
        // "1|" is success with no data; UC init needs the online config's game id.
        assertEquals("1|", lua.next("sdkInitCallBack"));
    }

    private void goOffline() {
        // A new InitInfo lacks the online config, so the next init has no game id to pass and UC
        // reports failure as "2|".
        InitInfo offline = new InitInfo();
        offline.setOfflineMode(true);
        YeSDK.getInstance().setInitInfo(offline);
    }

    private static JSONObject lastPay() throws Exception {
        return new JSONObject(Support.lastLog("PAY message:"));
    }

    @Test
    public void initSucceedsOnlineAndFailsWithoutAGameId() {
        initUc();
        // Going offline only after a successful online init shows that a failed init also takes
        // back the earlier success.
        goOffline();
        YesSdkTools.setSdkInit();
        assertEquals("2|", lua.next("sdkInitCallBack"));
        // the channel refuses login and pay before a successful init, and each reports a failure
        YesSdkTools.setSdkLogin();
        assertEquals("2|", lua.next("sdkLoginCallBack"));
        // Sleeping past the guard makes sure a refusal here comes from the channel, not from a pay
        // made moments earlier, even one in another test.
        Support.sleep(Support.PAY_GUARD_MILLIS);
        YesSdkTools.setSdkPay("g1", "", "", "gem_60", "6.00", "1", "", "", "", "");
        assertEquals("2|", lua.next("sdkPayCallBack"));
        // No toast confirms that the pay guard did not refuse it.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void loginHandsTheBackendsUidAndTokenToLua() {
        initUc();
        YesSdkTools.setSdkLogin();
        String value = lua.next("sdkLoginCallBack");
        UserInfo user = YeSDK.getInstance().getUserInfo();
        // A successful login answers "1|uid|token", with the values YeSDK stored for the user.
        assertEquals("1|" + user.getPlatformUid() + "|" + user.getPlatformToken(), value);
        assertTrue(user.getPlatformUid().startsWith("uc"));
        assertFalse(user.getLoginUnique().isEmpty());
        assertTrue(YeSDK.getInstance().isLogin());

        // An init unique the backend does not know makes the next login fail.
        YeSDK.getInstance().getInitInfo().setInitUnique("unknown");
        YesSdkTools.setSdkLogin();
        assertEquals("2|", lua.next("sdkLoginCallBack"));
    }

    @Test
    public void logoutClearsTheUserAndFailsForAnUnknownSession() {
        initUc();
        YesSdkTools.setSdkLogin();
        lua.next("sdkLoginCallBack");
        YesSdkTools.setSdkLogout();
        assertEquals("1|", lua.next("sdkLogoutCallBack"));
        assertFalse(YeSDK.getInstance().isLogin());
        // A second logout, with nobody logged in, is expected to fail.
        YesSdkTools.setSdkLogout();
        assertEquals("2|", lua.next("sdkLogoutCallBack"));
    }

    @Test
    public void payOnlineOrdersFromTheBackendAndReportsTheChannelsAnswer() throws Exception {
        initUc();
        Support.sleep(Support.PAY_GUARD_MILLIS);
        // The role is created first, so the order can carry its role id in platformUserExtend.
        YesSdkTools.setSdkRoleCreate("r1", "Hero", "S1", "1", "10", "1000", "2000", "");
        // The game passes 1.00, yet the logged price is 6.0, so the price comes from the backend's
        // product gem_60, and the channel product id is that id with a uc_ prefix.
        YesSdkTools.setSdkPay("g1", "", "ignored", "gem_60", "1.00", "1", "", "", "", "");
        // The pay flag is still false, so UC answers unpaid and the game gets "2|".
        assertEquals("2|", lua.next("sdkPayCallBack"));
        JSONObject pay = lastPay();
        assertEquals(6.0, pay.getDouble("productPrice"), 0.001);
        assertEquals("uc_gem_60", pay.getString("channelProductId"));
        JSONObject order = Support.backend("YeSDK.CheckOrder", "yesdkOrderId", pay.getString("yesdkOrderId"));
        assertEquals("10", order.getString("orderStatus"));
        assertEquals("g1", order.getString("gameOrderId"));
        // platformUserExtend is itself a JSON string, so it is parsed a second time to reach
        // roleID.
        assertEquals("r1", new JSONObject(order.getString("platformUserExtend")).getString("roleID"));

        // within 3.5 s of the last pay: refused
        YesSdkTools.setSdkPay("g2", "", "", "gem_60", "6.00", "1", "", "", "", "");
        // g2 follows g1 at once, inside the guard, so it is refused with the throttle toast.
        assertEquals("2|", lua.next("sdkPayCallBack"));
        assertEquals("正在处理，请勿频繁点击", ShadowToast.getTextOfLatestToast());
        // an unknown product fails at the backend and never reaches the channel (no second toast)
        YesSdkTools.setSdkPay("g3", "", "", "no_such_product", "6.00", "1", "", "", "", "");
        assertEquals("2|", lua.next("sdkPayCallBack"));
        // The backend's 400 is carried in the JSON logged for the failed pay.
        assertEquals(400, lastPay().getInt("errorCode"));
        assertEquals(1, ShadowToast.shownToastCount());
        // The price is parsed before setSdkPay returns, so a non-numeric price throws to the
        // caller and g4 never reaches the pay log.
        assertThrows(NumberFormatException.class,
                () -> YesSdkTools.setSdkPay("g4", "", "", "gem_60", "six", "1", "", "", "", ""));

        Support.sleep(Support.PAY_GUARD_MILLIS);
        // Sleeping past the guard again, then switching UC to answer paid, gives the next two
        // orders a clean start.
        UCGameSdk.setPayResult(true);
        // two orders at once from the game's thread: the first is paid, the second refused, and
        // each answer names its own order
        Thread game = new Thread(() -> {
            YesSdkTools.setSdkPay("g5", "", "", "gem_300", "30.00", "1", "", "", "", "");
            YesSdkTools.setSdkPay("g6", "", "", "gem_60", "6.00", "1", "", "", "", "");
        });
        // join waits until both calls have returned. Their answers may reach Lua in either order,
        // so they are compared as a sorted set.
        game.start();
        game.join();
        // One paid and one refused: the sorted set is "[1|, 2|]".
        assertEquals("[1|, 2|]", new TreeSet<>(Arrays.asList(lua.next("sdkPayCallBack"), lua.next("sdkPayCallBack"))).toString());
        Set<String> orders = new TreeSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PAY message:")) {
            orders.add(new JSONObject(item.msg).getString("gameOrderId"));
        }
        // Every pay except g4 logged its JSON under its own game order id; a set drops repeats, so
        // this checks the names only.
        assertEquals("[g1, g2, g3, g5, g6]", orders.toString());
        // Five answers for the six pay calls, because g4 threw before it could answer.
        assertEquals(5, Support.Lua.values("sdkPayCallBack").size());
    }

    @Test
    public void payOfflinePricesFromLoadProp() throws Exception {
        initUc();
        goOffline();
        Support.sleep(Support.PAY_GUARD_MILLIS);
        // Offline, gem_300 is priced from the YeSDK properties: 30.0 is logged, and the game's
        // 1.00 is ignored.
        YesSdkTools.setSdkPay("g1", "", "", "gem_300", "1.00", "1", "", "", "", "");
        assertEquals("2|", lua.next("sdkPayCallBack"));
        assertEquals(30.0, lastPay().getDouble("productPrice"), 0.001);
        assertEquals("uc_gem_300", lastPay().getString("channelProductId"));

        // Giving the Index001 price a non-numeric value makes the offline lookup fail inside the
        // pay.
        YeSDKApplication.getInstance().getYesdkProperties().setProperty("YeSDK.Pay.Index001.Price", "abc");
        YesSdkTools.setSdkPay("g2", "", "", "gem_300", "1.00", "1", "", "", "", "");
        assertEquals("2|", lua.next("sdkPayCallBack"));
        // Unlike a bad game price, a bad configured price does not throw to the caller. It is
        // answered "2|", and the exception's name appears in the logged errorMessage.
        assertTrue(lastPay().getString("errorMessage").contains("NumberFormatException"));
    }

    @Test
    public void orderCheckFollowsThePayment() throws Exception {
        // The order is made straight at the backend, so the check below sees an order that is
        // still unpaid.
        String orderId = Support.backend("YeSDK.Order", "initUnique", YeSDK.getInstance().getInitInfo().getInitUnique(),
                "productId", "gem_60", "gameOrderId", "g9").getString("yesdkOrderId");
        YesSdkTools.setSdkOrderCheck(orderId);
        assertEquals("2|", lua.next("sdkOrderCheckCallBack"));
        // PayNotify marks the order paid at the backend, so the same check now succeeds.
        Support.backend("YeSDK.PayNotify", "yesdkOrderId", orderId);
        YesSdkTools.setSdkOrderCheck(orderId);
        assertEquals("1|", lua.next("sdkOrderCheckCallBack"));
        // A successful check logs the order's details, with the game's order id under
        // onlineConfig.
        assertEquals("g9", new JSONObject(Support.lastLog("ORDER_CHECK message:")).getJSONObject("onlineConfig").getString("gameOrderId"));
        YesSdkTools.setSdkOrderCheck("unknown");
        assertEquals("2|", lua.next("sdkOrderCheckCallBack"));
    }

    @Test
    public void exitFinishesGoesHomeAndEndsTheProcess() {
        initUc();
        // Exit is expected to finish the activity, start the home screen and kill the process.
        // ShadowProcess only records the kill, so the test JVM survives.
        YesSdkTools.setSdkExit();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rolesAreKeptAndReachThePlugin() {
        // Create time and last login time arrive as millisecond strings, and become Dates 1000 and
        // 2000 ms after the epoch.
        YesSdkTools.setSdkRoleCreate("r7", "Hero", "Server 1", "s1", "10", "1000", "2000", "x");
        RoleInfo role = YeSDK.getInstance().getRoleInfo();
        assertEquals("r7|Hero|Server 1|s1|10|x", role.getRoleId() + "|" + role.getRoleName() + "|" + role.getServerName()
                + "|" + role.getServerId() + "|" + role.getLevel() + "|" + role.getExtend());
        assertEquals(new Date(1000), role.getCreateTime());
        assertEquals(new Date(2000), role.getLastLoginTime());
        // role was fetched before this call, so the change must update that same RoleInfo in
        // place, keeping its id.
        YesSdkTools.setSdkRoleLevelChange("12");
        assertEquals(12, role.getLevel());
        assertEquals("r7", role.getRoleId());
        // A non-numeric level throws before the plugin is called, so no third roleLevelChange line
        // is logged.
        assertThrows(NumberFormatException.class, () -> YesSdkTools.setSdkRoleLevelChange("twelve"));
        StringBuilder calls = new StringBuilder();
        // The plugin logs one line for each role call it does not need. roleCreate is expected to
        // log both roleCreate and roleReport.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YeSDK")) {
            if (item.msg.startsWith("单机SDK不需要调用")) {
                // substring(10, length - 2) drops the 10-character prefix and the last two
                // characters, leaving the bare call name.
                calls.append(item.msg.substring(10, item.msg.length() - 2)).append(' ');
            }
        }
        assertEquals("roleCreate roleReport roleLevelChange ", calls.toString());
    }

    @Test
    public void deviceIdIsStable() {
        // The device id must be non-empty and the same on a second call.
        YesSdkTools.getAndroidMac();
        String first = lua.next("getMacCallBack");
        YesSdkTools.getAndroidMac();
        assertFalse(first.isEmpty());
        assertEquals(first, lua.next("getMacCallBack"));
    }

    @Test
    public void shareStartsTheShareSheet() {
        ShareSdkTools.showMobShare("Yulan", "http://127.0.0.1/t", "Play with me", "http://127.0.0.1/i.png", "http://127.0.0.1/u");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the text, a newline, then the URL, as OnekeyShare.show builds it.
        assertEquals("Play with me\nhttp://127.0.0.1/u", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1|", lua.next("shareCallBack"));
    }

    @Test
    public void everyResultReachesItsLuaFunction() {
        // The array is indexed by action number, so slot 0 is unused. Actions 1 to 8 map to these
        // functions, 14 maps to the order check, and 9 to 13 map to none.
        String[] functions = {null, "sdkInitCallBack", "sdkLoginCallBack", "sdkLogoutCallBack", "sdkPayCallBack",
                "sdkExitCallBack", "sdkMoreGameCallBack", "sdkSwitchAccountCallBack", "sdkUserCenterCallBack"};
        for (int action = 1; action <= 14; action++) {
            String function = action < functions.length ? functions[action] : action == 14 ? "sdkOrderCheckCallBack" : null;
            for (int status = 0; status <= 3; status++) {
                YeSDK.getInstance().getYeSDKCallback().callback(action, status, "{}");
                shadowOf(Looper.getMainLooper()).idle();
                // Status 3, and actions with no function, are only sent, not checked; the count at
                // the end shows they reach no Lua function.
                if (function == null || status == 3) {
                    continue;
                }
                // Status s reaches Lua as s + 1, so 0 gives "1|". A login success also carries uid
                // and token, both empty for the fresh user, giving "1||".
                String expected = action == 2 && status == 0 ? "1||" : (status + 1) + "|";
                assertEquals(function + " " + status, expected, lua.next(function));
            }
        }
        // 9 functions times statuses 0 to 2 gives 27 bridge calls, so status 3 and actions 9 to 13
        // produced none.
        assertEquals(9 * 3, ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).size());
    }
}
