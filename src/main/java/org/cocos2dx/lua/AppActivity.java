/*
 * Game activity that inherits all YeSDK wiring from its parent and stores itself in a static field
 * before the parent's onCreate runs.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import cn.peltevan.yesdk.controllers.platform.cocos2d.YeSDKCocos2dxActivity;

/**
 * 游戏主活动：YeSDK 的活动、回调和生命周期来自 YeSDKCocos2dxActivity，Lua 桥通过 appActivity 使用它
 */
public class AppActivity extends YeSDKCocos2dxActivity {
    public static AppActivity appActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so code reached during the parent's onCreate already finds this instance.
        appActivity = this;
        super.onCreate(savedInstanceState);
    }
}
