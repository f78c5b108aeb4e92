/*
 * Stand-in for the Tencent channel plugin, which YeSDK reaches by reflection. Tencent's sign-in and
 * paid services are not rebuilt: nobody is signed in to QQ here, loans and VIP orders are only
 * logged, and the VIP page opens with ACTION_VIEW.
 */
package com.peltevan.mtsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MTSDK {
    private static final String TAG = "MTSDK";
    /** Stands for the Tencent session. */
    private static final Object tencent = new Object();

    public MTSDK() {
    }

    public void gameLoans(Activity activity) {
        Log.i(TAG, "gameLoans " + activity);
    }

    public void QQVipOrder(String feedbackUrl) {
        Log.i(TAG, "QQVipOrder " + feedbackUrl);
    }

    public boolean isQQLogin(Activity activity) {
        return false;
    }

    public void openQQVIPWebView(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openQQBlog(Long bid, Activity activity) {
        Log.i(TAG, "openQQBlog " + bid);
    }

    public Object getTencentObject() {
        return tencent;
    }
}
