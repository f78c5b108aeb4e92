/*
 * Logs under one tag. debug joins its arguments with no separator and logs them only while YeSDK
 * reports debug mode. error always logs the throwable with its stack, and String.valueOf turns a
 * null message into the text null.
 */
package cn.peltevan.yesdk.controllers.base;

import android.util.Log;

import cn.peltevan.yesdk.YeSDK;

/**
 * YeSDK日志记录器：调试信息只在调试状态下输出，错误始终输出
 */
public class YeSDKLog {
    private static final String TAG = "YeSDK";

    public void debug(Object... messages) {
        if (YeSDK.getInstance().isDebug()) {
            StringBuilder builder = new StringBuilder();
            for (Object message : messages) {
                builder.append(message);
            }
            Log.d(TAG, builder.toString());
        }
    }

    public void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getLocalizedMessage()), e);
    }
}
