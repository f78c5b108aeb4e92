/*
 * Builds a one-key share dialog from the five strings the caller supplies, shows it over the
 * shared AppActivity.appActivity, and reports the outcome back to Lua. Each listener method logs
 * and then posts a call to the global Lua function shareCallBack: "1|" for complete, "2|" for
 * error and "3|" for cancel. The Lua side can therefore read the result by splitting on the pipe.
 */
package com.galnevik.sdk;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class ShareSdkTools {
	public static void showMobShare(String title, String titleUrl, String text, String imageUrl,String url){
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);//分享标题
		oks.setTitleUrl(titleUrl);//点击跳转链接
		oks.setText(text);//文字分享
		oks.setImageUrl(imageUrl);//分享图片地址
		oks.setUrl(url);
		// The listener methods may run off the Cocos2d-x GL thread, so each one goes through
		// runOnGLThread before it touches the Lua bridge, where the Lua state is used.
		oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Log.e("onComplete message:","分享成功");
                AppActivity.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("shareCallBack","1|");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // All three branches log under the same "onComplete message:" tag, so only the
                // message text tells success, failure and cancel apart in the log.
                Log.e("onComplete message:","分享失败");
                AppActivity.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("shareCallBack","2|");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.e("onComplete message:","分享取消");
                AppActivity.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("shareCallBack","3|");
                    }
                });
            }
        });
		oks.show(AppActivity.appActivity);
	}
}
