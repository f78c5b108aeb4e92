package cn.peltevan.yesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.peltevan.yesdk.controllers.callback.YeSDKCallback;
import cn.peltevan.yesdk.controllers.entity.AppInfo;
import cn.peltevan.yesdk.controllers.utils.phal.PhalApiClient;
import cn.peltevan.yesdk.controllers.utils.phal.PhalApiClientResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: waiting for results that other threads post to the UI thread. */
final class Support {
    /** Entry refuses a pay within 3.5 s of the last one it took, across tests too. */
    static final long PAY_GUARD_MILLIS = 3600;

    /** Runs the UI thread's queue until the supplier gives a non-null value, for at most 10 s. */
    static <T> T waitFor(Supplier<T> supplier) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            sleep(20);
        }
        fail("timed out");
        return null;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The message of the newest log line under the tag. */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    /** A call of the test's own to the backend stand-in, as this app; gives the answer's data. */
    static JSONObject backend(String service, String... params) throws Exception {
        AppInfo app = YeSDK.getInstance().getAppInfo();
        PhalApiClient client = PhalApiClient.create().withHost(YeSDKApplication.getInstance().getYesdkServerUrl())
                .withService(service).withParams("yesdkAppId", String.valueOf(app.getYesdkAppId()))
                .withParams("yesdkAppKey", app.getYesdkAppKey());
        for (int i = 0; i < params.length; i += 2) {
            client.withParams(params[i], params[i + 1]);
        }
        PhalApiClientResponse response = client.request();
        assertEquals(response.getMsg(), 200, response.getRet());
        return new JSONObject(response.getData());
    }

    /** What the Lua bridge stand-in was asked to hand to Lua, read back from the log. */
    static final class Lua {
        private final Map<String, Integer> seen = new HashMap<>();

        static List<String> values(String function) {
            List<String> values = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
                if (item.msg.startsWith(function + "(")) {
                    values.add(item.msg.substring(function.length() + 1, item.msg.length() - 1));
                }
            }
            return values;
        }

        /** Waits for the next value handed to the Lua global function. */
        String next(String function) {
            int n = seen.getOrDefault(function, 0);
            String value = waitFor(() -> {
                List<String> values = values(function);
                return values.size() > n ? values.get(n) : null;
            });
            seen.put(function, n + 1);
            return value;
        }
    }

    /** A game callback that keeps every result. */
    static final class Results implements YeSDKCallback {
        private final List<Object[]> results = new CopyOnWriteArrayList<>();
        private int seen = 0;

        @Override
        public void callback(int action, int status, String message) {
            results.add(new Object[]{action, status, message});
        }

        /** Waits for the next result, checks its action and status and gives its message. */
        String next(int action, int status) {
            Object[] result = waitFor(() -> results.size() > seen ? results.get(seen) : null);
            seen++;
            assertEquals(action + "," + status, result[0] + "," + result[1]);
            return (String) result[2];
        }
    }
}
