/*
 * Robolectric tests that drive DefaultInterface against a started YeSDKActivity, with every
 * callback going to a Support.Results. results.next takes the expected action and status numbers
 * of YeSDKCallback, and its return is parsed as the JSON message, so next(4, 2) expects a
 * cancelled payment. click presses a button on the newest alert dialog and idles the main looper,
 * so posted work and callbacks finish before the next check. loginAs walks through both login
 * dialogs.
 */
package cn.peltevan.yesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.peltevan.yesdk.controllers.entity.PayInfo;
import cn.peltevan.yesdk.controllers.platform.android.YeSDKActivity;
import cn.peltevan.yesdk.controllers.test.DefaultInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The test plugin's jobs, with YeSDKActivity as YeSDK's activity. */
@RunWith(RobolectricTestRunner.class)
public class DefaultInterfaceTest {
    private final DefaultInterface plugin = new DefaultInterface();
    private final Support.Results results = new Support.Results();
    private YeSDKActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so YeSDK has a live activity
        // for dialogs and started intents.
        activity = Robolectric.buildActivity(YeSDKActivity.class).setup().get();
        // Routes every YeSDK callback in the test to results.
        YeSDK.getInstance().setYeSDKCallback(results);
    }

    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling runs what the click posted to the main thread, such as a follow-up dialog or a
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Logs in through the two dialogs with the given id; gives the id the dialog offered. */
    private String loginAs(String userId) {
        plugin.login();
        // The first dialog's positive button opens the id dialog, whose view is an EditText
        // already filled with an offered id.
        click(DialogInterface.BUTTON_POSITIVE);
        AlertDialog idDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText editText = (EditText) shadowOf(idDialog).getView();
        String offered = editText.getText().toString();
        editText.setText(userId);
        click(DialogInterface.BUTTON_POSITIVE);
        return offered;
    }

    @Test
    public void initWarnsThatThisIsTheTestPackage() throws Exception {
        plugin.init();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("YeSDK母包"));
        assertFalse(new JSONObject(results.next(1, 0)).getBoolean("offlineMode"));
    }

    @Test
    public void loginKeepsTheUserIdAndReachesTheBackend() throws Exception {
        // The first login offers 00001. After logging in as u42, the next login offers u42, so the
        // plugin keeps the last id it used.
        assertEquals("00001", loginAs("u42"));
        assertEquals("u42", new JSONObject(results.next(2, 0)).getString("platformUid"));
        assertEquals("u42", loginAs("u43"));
        results.next(2, 0);
        // The negative button on the first dialog fails the login, giving action 2 with status 1.
        plugin.login();
        click(DialogInterface.BUTTON_NEGATIVE);
        results.next(2, 1);
    }

    @Test
    public void logoutGoesThroughTheBackend() {
        loginAs("u42");
        results.next(2, 0);
        plugin.logout();
        results.next(3, 0);
        // A successful logout clears YeSDK's login state.
        assertFalse(YeSDK.getInstance().isLogin());
        // an unreachable backend fails the logout
        YeSDKApplication.getInstance().getYesdkProperties().setProperty("YeSDK.Server.Url", "http://127.0.0.1:1/");
        // With the server URL pointed at an unreachable address, the logout reports status 1.
        plugin.logout();
        results.next(3, 1);
    }

    @Test
    public void payDialogShowsTheProductAndReportsEachButton() {
        PayInfo payInfo = new PayInfo();
        payInfo.setProductName("60钻石");
        // Each pair is a button and its expected status: positive gives 0, negative gives 2 and
        // neutral gives 1.
        int[][] buttons = {{DialogInterface.BUTTON_POSITIVE, 0}, {DialogInterface.BUTTON_NEGATIVE, 2}, {DialogInterface.BUTTON_NEUTRAL, 1}};
        for (int[] button : buttons) {
            plugin.pay(payInfo);
            AlertDialog dialog = click(button[0]);
            // Each dialog must show the product name given in PayInfo.
            assertTrue(shadowOf(dialog).getMessage().toString().contains("商品名称: 60钻石"));
            results.next(4, button[1]);
        }
    }

    @Test
    public void moreGamesOpensTheConfiguredAddress() throws Exception {
        plugin.moreGame();
        results.next(6, 0);
        // A successful call also starts an ACTION_VIEW intent for the more_game_url in the shared
        // InitInfo.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18765/more-games", view.getDataString());

        JSONObject config = YeSDK.getInstance().getInitInfo().getInitJsonObject();
        // Without the key, getMoreGameUri returns an empty string, and the test expects status 1.
        // The finally block puts the value back.
        Object url = config.remove("more_game_url");
        try {
            plugin.moreGame();
            results.next(6, 1);
        } finally {
            config.put("more_game_url", url);
        }
    }

    @Test
    public void switchAccountAndUserCenterSucceed() {
        // Both calls report success (status 0) at once, without a dialog.
        plugin.switchAccount();
        results.next(7, 0);
        plugin.showUserCenter(true);
        results.next(8, 0);
    }

    @Test
    public void exitAsksAndReportsCancel() {
        plugin.exit();
        // The message matches the default exit dialog of YeSDKPluginInterface. Cancelling reports
        // action 5 with status 2 and must leave the activity running.
        AlertDialog dialog = click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        results.next(5, 2);
        assertFalse(activity.isFinishing());
    }
}
