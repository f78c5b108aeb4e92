/*
 * Base class that each channel plugin extends. init, login, logout and pay must be implemented,
 * while exit, the activity lifecycle hooks and the optional calls have defaults. The default exit
 * shows a confirm dialog on YeSDK's activity and reports the choice through YeSDKCallbackHelper.
 * The two splash hooks hand control back by running the callback they are given, so an override
 * must run it once its own work is done. Every other hook does nothing, and gameLoans answers
 * false.
 */
package cn.peltevan.yesdk.controllers.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallbackHelper;
import cn.peltevan.yesdk.controllers.entity.PayInfo;
import cn.peltevan.yesdk.controllers.entity.RoleInfo;

/**
 * YeSDK插件接口：渠道插件必须实现初始化、登录、登出和支付；退出默认弹出确认框，闪屏前后默认直接执行回调，其余调用默认不做任何事
 */
public abstract class YeSDKPluginInterface {

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void pay(PayInfo payInfo);

    /**
     * 默认退出：弹出确认框，确定时退出游戏，取消时回调取消
     */
    public void exit() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it there
        // from any other thread, because dialogs must be created on the UI thread.
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(YeSDK.getInstance().getActivity());
                dialog.setTitle("退出");
                dialog.setMessage("确定退出游戏吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        YeSDKCallbackHelper.ExitSuccess();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        YeSDKCallbackHelper.ExitCancel();
                    }
                });
                // Back presses and outside touches cannot dismiss the dialog, so it only closes
                // through one of its two buttons, and each of those reports a result.
                dialog.setCancelable(false);
                dialog.create().show();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void moreGame() {
    }

    public void switchAccount() {
    }

    public void showUserCenter(boolean showUserCenter) {
    }

    public void roleCreate() {
    }

    public void roleReport() {
    }

    public void roleLevelChange() {
    }

    public void reportRole(RoleInfo roleInfo) {
    }

    public void orderCheck(String yesdkOrderId) {
    }

    /**
     * Plugins that don't override this answer false.
     */
    public boolean gameLoans() {
        return false;
    }

    public void qq_member() {
    }

    public void onLoginSuccessAfter() {
    }

    /**
     * 闪屏前调用，插件完成自己的工作后必须执行 callback
     */
    public void onSplashBefore(Runnable callback) {
        // The default has no work of its own, so it hands control straight back to the caller.
        callback.run();
    }

    /**
     * 闪屏后调用，插件完成自己的工作后必须执行 callback
     */
    public void onSplashAfter(Runnable callback) {
        callback.run();
    }
}
