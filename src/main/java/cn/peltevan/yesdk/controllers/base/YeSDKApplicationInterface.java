/*
 * Base class for a channel's application-level plugin. Each subclass must report a version string,
 * and it may override any of the four application lifecycle hooks, which do nothing by default.
 */
package cn.peltevan.yesdk.controllers.base;

import android.content.Context;

/**
 * 渠道应用程序插件接口，接收 YeSDKApplication 的生命周期
 */
public abstract class YeSDKApplicationInterface {

    /**
     * 渠道SDK版本
     */
    public abstract String getVersion();

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    public void attachBaseContext(Context base) {
    }

    public void onTerminate() {
    }
}
