/*
 * Wraps a YeSDKCallback so each result runs through runOnUiThread on YeSDK's current activity.
 * When no activity is set, the callback runs directly on the calling thread.
 */
package cn.peltevan.yesdk.controllers.callback;

import cn.peltevan.yesdk.YeSDK;

public class YeSDKUICallBack {
    private YeSDKCallback mYeSDKCallback;

    public YeSDKUICallBack(YeSDKCallback callback) {
        this.mYeSDKCallback = callback;
    }

    public void callback(final int type, final int code, final String data) {
        if (YeSDK.getInstance().getActivity() == null) {
            mYeSDKCallback.callback(type, code, data);
        } else {
            YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YeSDKUICallBack.this.mYeSDKCallback.callback(type, code, data);
                }
            });
        }
    }
}
