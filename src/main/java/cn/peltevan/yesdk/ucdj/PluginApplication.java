/*
 * Reports a fixed version string for this plugin through getVersion.
 */
package cn.peltevan.yesdk.ucdj;

import cn.peltevan.yesdk.controllers.base.YeSDKApplicationInterface;

public class PluginApplication extends YeSDKApplicationInterface {

    @Override
    public String getVersion() {
        return "7.6.3.2";
    }
}
