/*
 * Checks the app's start-up path under Robolectric. First it checks the application object built
 * from the manifest: the plugin and application hook it picked, and the init info and channel id
 * it loaded. Next the splash activity must show a one-frame animation and finish, leaving a
 * YeSDK.MAIN intent. That intent must resolve to AppActivity through the manifest, and the
 * AppActivity built from it must register itself in both places that hold the current activity.
 */
package cn.peltevan.yesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.peltevan.yesdk.controllers.entity.InitInfo;
import cn.peltevan.yesdk.proxy.YeSDKSplash;
import cn.peltevan.yesdk.ucdj.Entry;
import cn.peltevan.yesdk.ucdj.PluginApplication;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: YeSDKApplication, the splash, then the YeSDK.MAIN activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsFromTheManifestThroughTheSplashIntoAppActivity() {
        // The cast only succeeds if the manifest names YeSDKApplication, because Robolectric
        // creates the application from the manifest.
        YeSDKApplication app = (YeSDKApplication) RuntimeEnvironment.getApplication();
        assertTrue(YeSDK.getInstance().getChannelYeSDKPluginInterface() instanceof Entry);
        assertTrue(app.getChannelApplicationInterface() instanceof PluginApplication);
        InitInfo initInfo = YeSDK.getInstance().getInitInfo();
        assertFalse(initInfo.getOfflineMode());
        // The init unique is expected to be a 32-character string.
        assertEquals(32, initInfo.getInitUnique().length());
        assertTrue(initInfo.isLandscape());
        assertEquals(650123, initInfo.getInitJsonObject().optInt("gameId"));
        assertEquals(10001, YeSDK.getInstance().getAppInfo().getYesdkChannelId());

        YeSDKSplash splash = Robolectric.buildActivity(YeSDKSplash.class).setup().get();
        // The splash's own view is read as the first child of the android.R.id.content frame.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((AnimationDrawable) image.getBackground()).getNumberOfFrames());
        // The lambda yields the splash only once it is finishing, so waitFor keeps idling the main
        // looper until then, for up to 10 s.
        Support.waitFor(() -> splash.isFinishing() ? splash : null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("YeSDK.MAIN", next.getAction());
        // MATCH_DEFAULT_ONLY only matches filters that carry CATEGORY_DEFAULT, so this also checks
        // how AppActivity's intent filter is declared.
        assertEquals(AppActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // Building AppActivity with the splash's intent gives it the same action it would get from
        // a real start.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertSame(activity, AppActivity.appActivity);
        assertSame(activity, YeSDK.getInstance().getActivity());
    }
}
