/*
 * Application plugin that leaves every lifecycle hook as the base class's no-op and reports only a
 * fixed version string.
 */
package cn.peltevan.yesdk.controllers.test;

import cn.peltevan.yesdk.controllers.base.YeSDKApplicationInterface;

/**
 * 渠道应用程序插件加载失败时使用的默认插件
 */
public class DefaultYeSDKApplicationInterface extends YeSDKApplicationInterface {

    @Override
    public String getVersion() {
        return "1.0.0";
    }
}
