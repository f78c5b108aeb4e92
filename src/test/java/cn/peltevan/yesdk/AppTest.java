/*
 * Robolectric tests for YeSDKApplication and CrashHandler. They share the YeSDK singleton, the
 * application's properties and the process-wide crash handler, so a change made by one test stays
 * visible to the next. The offline-start and crash tests put back what they replaced.
 */
package cn.peltevan.yesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import cn.peltevan.yesdk.controllers.base.YeSDKApplicationInterface;
import cn.peltevan.yesdk.controllers.entity.InitInfo;
import cn.peltevan.yesdk.controllers.utils.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** YeSDKApplication: offline start, the application plugins' lifecycle, crash handling. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Static, so the plugin instance the application creates from the class name writes to the
     * same list the test reads. The lifecycle test clears it first.
     */
    static final List<String> calls = new ArrayList<>();

    /** An application plugin that load.prop's YeSDK.Message.Application.Class may name. */
    public static class RecordingApplication extends YeSDKApplicationInterface {
        @Override
        public String getVersion() {
            return "test";
        }

        @Override
        public void attachBaseContext(Context base) {
            calls.add("attachBaseContext");
        }

        @Override
        public void onCreate() {
            calls.add("onCreate");
        }

        @Override
        public void onLowMemory() {
            calls.add("onLowMemory");
        }

        @Override
        public void onTerminate() {
            calls.add("onTerminate");
        }
    }

    private static YeSDKApplication app() {
        return (YeSDKApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startsOfflineWhenTheBackendRefusesTheAppKey() throws Exception {
        InitInfo online = YeSDK.getInstance().getInitInfo();
        // Edits the installed package's metadata in place through the shadow package manager, so
        // the next onCreate reads the wrong app key.
        Bundle metaData = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData;
        metaData.putString("YESDK_APPKEY", "wrong-key");
        try {
            // A fresh InitInfo starts with offlineMode false, so the assertion below passes only
            // if onCreate turns offline mode on.
            YeSDK.getInstance().setInitInfo(new InitInfo());
            app().onCreate();
            assertTrue(YeSDK.getInstance().getInitInfo().getOfflineMode());
            assertEquals("wrong yesdkAppId or yesdkAppKey", YeSDK.getInstance().getInitInfo().getErrorMessage());
        } finally {
            // The finally block writes the working key and the saved InitInfo back, so later tests
            // start online.
            metaData.putString("YESDK_APPKEY", "yulan-app-key");
            YeSDK.getInstance().setInitInfo(online);
        }
    }

    @Test
    public void applicationLifecycleReachesThePlugins() {
        calls.clear();
        // Naming RecordingApplication here makes onCreate load it. The expected list shows
        // attachBaseContext reaching the plugin during onCreate, before the plugin's own onCreate.
        app().getYesdkProperties().setProperty("YeSDK.Message.Application.Class", RecordingApplication.class.getName());
        app().onCreate();
        app().onLowMemory();
        app().onTerminate();
        assertEquals("[attachBaseContext, onCreate, onLowMemory, onTerminate]", calls.toString());
        // RecordingApplication reports test, so this assertion expects
        // getChannelApplicationInterface to give a different plugin.
        assertEquals("7.6.3.2", app().getChannelApplicationInterface().getVersion());
    }

    @Test
    public void withoutAServerInLoadPropTheBackendIsReachedOverHttps() {
        // With YeSDK.Server.Url removed, both the application and the YeSDK singleton must fall
        // back to an https address.
        app().getYesdkProperties().remove("YeSDK.Server.Url");
        assertTrue(app().getYesdkServerUrl().startsWith("https://"));
        assertTrue(YeSDK.getInstance().getYesdkServerUrl().startsWith("https://"));
    }

    @Test
    public void crashesAreWrittenToTheFilesFolderAndHandedOn() throws Exception {
        // Saved so the application's own handler can be reinstalled at the end for later tests.
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        // appHandler differs from the CrashHandler instance, so init remembers it as the handler
        // to pass crashes on to.
        CrashHandler.getInstance().init(app());
        RuntimeException crash = new RuntimeException("boom");
        // Calls the installed handler directly instead of throwing, so the test thread survives to
        // read the file.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The stack trace is written with printStackTrace, so its first line has the form
        // exception class, colon, message.
        String log = new String(Files.readAllBytes(new File(app().getFilesDir(), CrashHandler.CRASH_FILE).toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.RuntimeException: boom"));
        // handed on to the app's own handler, which ends the process
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }
}
