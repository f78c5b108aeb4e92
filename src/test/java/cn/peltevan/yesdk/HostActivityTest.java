/*
 * Runs each of the three host activities under Robolectric and checks that it becomes YeSDK's
 * current activity, shows an SDK result as an alert dialog, and stops hearing UC events once
 * destroyed. A second test writes a small zip over the path the app reports as its APK, to check
 * where the channel id comes from. A third switches the channel id on the shared YeSDK singleton
 * and checks the Tencent calls. Each test sets the singleton state it reads, because the singleton
 * outlives a single test.
 */
package cn.peltevan.yesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.peltevan.yesdk.controllers.entity.AppInfo;
import cn.peltevan.yesdk.controllers.entity.UserInfo;
import cn.peltevan.yesdk.controllers.platform.android.YeSDKActivity;
import cn.peltevan.yesdk.controllers.platform.unity.YeSDKUnityPlayerNativeActivity;
import cn.peltevan.yesdk.controllers.utils.ChannelUtil;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The host activities, the channel id packed in the APK, and the Tencent channel calls. */
@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    @Test
    public void eachHostActivityTakesResultsAndForwardsItsLifecycle() throws Exception {
        // The three host activities go through the same steps, so all of them must register, show
        // results and unregister alike.
        for (Class<? extends Activity> host : Arrays.asList(YeSDKActivity.class, AppActivity.class, YeSDKUnityPlayerNativeActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(host).setup();
            // setup() runs the activity through onCreate, onStart and onResume, and by then the
            // host must have made itself YeSDK's current activity.
            assertSame(controller.get(), YeSDK.getInstance().getActivity());
            // Action 6 with status 1 and an empty JSON extra is expected to come back as a
            // three-line dialog naming the action, the status and the extra.
            YeSDK.getInstance().getYeSDKCallback().callback(6, 1, "{}");
            // The dialog may come from work posted to the main looper, so waitFor idles that
            // looper until a dialog exists.
            Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("操作: 6\n状态: 1\n拓展: {}\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Without the reset, the next host's waitFor would find this dialog at once and read
            // the wrong message.
            ShadowAlertDialog.reset();

            // once destroyed, the UC plugin no longer hears the SDK's events
            controller.destroy();
            // A fresh UserInfo comes first, so any token found afterwards could only come from
            // this login.
            YeSDK.getInstance().setUserInfo(new UserInfo());
            SDKParams params = new SDKParams();
            GameParamInfo gameParams = new GameParamInfo();
            // A game id above zero lets initSdk succeed, so the login that follows does not throw
            // AliNotInitException.
            gameParams.setGameId(1);
            params.put("gameParams", gameParams);
            UCGameSdk.defaultSdk().initSdk(controller.get(), params);
            UCGameSdk.defaultSdk().login(controller.get(), null);
            // If the destroyed host were still registered, the UC login event would have stored a
            // session token; an empty token shows it was not. The host's name labels a failure.
            assertEquals(host.getSimpleName(), "", YeSDK.getInstance().getUserInfo().getPlatformToken());
        }
    }

    @Test
    public void channelComesFromTheApkElseFromTheManifest() throws Exception {
        // The zip is written into the cache dir, and the application's sourceDir is pointed at it,
        // so the channel code reads this file as the APK.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "channel.apk");
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        // Round one packs an entry named guluChannel_abc_1 and expects channel abc_1. Round two
        // packs only a manifest entry, and expects an empty channel and the fallback ucdj.
        // FileOutputStream truncates, so each round starts from an empty file.
        for (String entry : new String[]{"META-INF/guluChannel_abc_1", "META-INF/MANIFEST.MF"}) {
            // try-with-resources closes the stream before the file is read, which writes the zip's
            // central directory; without it the file would not open as a zip.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
            boolean packed = entry.contains("guluChannel");
            assertEquals(packed ? "abc_1" : "", ChannelUtil.getChannel(RuntimeEnvironment.getApplication()));
            assertEquals(packed ? "abc_1" : "ucdj", new AppInfo(RuntimeEnvironment.getApplication()).getYesdkExtra());
        }
    }

    @Test
    public void tencentCallsReachTheTencentPlugin() {
        Activity activity = Robolectric.buildActivity(YeSDKActivity.class).setup().get();
        // Channel 20010 must make gameLoans report true, and 10001 must make it report false.
        YeSDK.getInstance().getAppInfo().setYesdkChannelId(20010);
        assertTrue(YeSDK.getInstance().gameLoans());
        YeSDK.getInstance().getAppInfo().setYesdkChannelId(10001);
        assertFalse(YeSDK.getInstance().gameLoans());
        // The Tencent plugin here reports that nobody is signed in to QQ.
        assertFalse(YeSDK.getInstance().isQQLogin(activity));
        // Robolectric records the started intent instead of opening a browser, so the URL can be
        // read back from it.
        YeSDK.getInstance().openQQVIPWebView("http://127.0.0.1/vip", activity);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/vip", view.getDataString());
    }
}
