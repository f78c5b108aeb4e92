/*
 * Adapts the YeSDK plugin interface to the UC game SDK for a standalone game. init, login, pay and
 * exit post SDK calls onto the UI thread of the activity held by YeSDK. Their outcomes come back
 * later as events on eventReceiver, which is registered in onCreate and removed in onDestroy, and
 * are forwarded to YeSDKCallbackHelper. pay and the pay events share payInfo and lastClickTime.
 * The role methods only log, and logout reports success without calling the SDK.
 */
package cn.peltevan.yesdk.ucdj;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.base.YeSDKPluginInterface;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallbackHelper;
import cn.peltevan.yesdk.controllers.entity.PayInfo;
import cn.peltevan.yesdk.controllers.entity.RoleInfo;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import java.util.Date;

public class Entry extends YeSDKPluginInterface {

    /**
     * One static SDK instance serves every Entry, so registration and calls all go to the same
     * object.
     */
    private static UCGameSdk sdk = UCGameSdk.defaultSdk();
    private final String TAG = "YeSDK";
    /**
     * Pay attempts closer together than this are refused. With lastClickTime 10000, a call at
     * 12000 is refused (2000 < 3500), while one at 13600 is accepted.
     */
    private static final int FAST_CLICK_DELAY_TIME = 3500;  // 快速点击间隔
    private long lastClickTime = 0;
    private Intent intent;
    /**
     * Null until pay accepts an order, so a pay event arriving before then reports null.
     */
    private PayInfo payInfo = null;
    private Date createtime;
    private boolean ispay = false;
    //实现创建回调监听
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        // The SDK dispatches to these private handlers by the event id in @Subscribe, not by
        // method name, so renaming them has no effect.
        @Subscribe(event = 1)
        private void onInitSucc() {
            YeSDKCallbackHelper.InitSuccess();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            YeSDKCallbackHelper.InitFailure();
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The session id is stored before LoginSuccess fires, so listeners can read it from
            // the user info at once.
            YeSDK.getInstance().getUserInfo().setPlatformToken(sid);
            YeSDKCallbackHelper.LoginSuccess();
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            YeSDKCallbackHelper.LoginFailure();
            Log.e(TAG, "登陆失败：" + desc);
        }

        // 充值
        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {
            data.getString("response");
            // Reports payInfo, the order that pay() accepted last.
            YeSDKCallbackHelper.PaySuccess(payInfo);
            data.putString("result", "00");
            Log.i("alisdk", "pay succ" + data);
        }

        @Subscribe(event = 8)
        private void onPayFail(String data) {
            YeSDKCallbackHelper.PayFailure(payInfo);
        }

        // 退出游戏
        @Subscribe(event = 15)
        private void onExit(String desc) {
            // The game activity is finished and the home screen launched before the process is
            // killed.
            YeSDK.getInstance().getActivity().finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            YeSDK.getInstance().getActivity().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            Log.e(TAG, "onExit: 执行完毕");
        }

        // 取消退出
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
        }

        @Subscribe(event = 20)
        private void onExecutePrivilegeSucc(String data) {
            Log.d(TAG, "onExecutePrivilegeSucc---data=" + data);
        }

        @Subscribe(event = 21)
        private void onExecutePrivilegeFailed(String msg) {
            Log.d(TAG, "onExecutePrivilegeFailed---msg=" + msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means events only reach this receiver between onCreate and onDestroy.
        sdk.registerSDKEventReceiver(eventReceiver);
    }


    @Override
    public void init() {
        GameParamInfo gameParamInfo = new GameParamInfo();

        // optInt returns 0 when "gameId" is missing from the init JSON, and that 0 is passed to
        // the SDK as is.
        gameParamInfo.setGameId(YeSDK.getInstance().getInitInfo().getInitJsonObject().optInt("gameId"));

        //游戏横竖屏模式
        gameParamInfo.setOrientation(YeSDK.getInstance().getInitInfo().isLandscape() ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);

        SDKParams sdkParams = new SDKParams();

        sdkParams.put("gameParams", gameParamInfo);
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Success or failure arrives later as an init event; only a missing activity
                    // is caught here, and it is only logged.
                    sdk.initSdk(YeSDK.getInstance().getActivity(), sdkParams);  //初始化
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                    Log.e(TAG, "初始化失败，未获取到Activity" + e.toString());
                }
            }
        });
    }

    @Override
    public void login() {
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    sdk.login(YeSDK.getInstance().getActivity(), null);    // 呼起登陆界面
                } catch (AliNotInitException e) {
                    // Login failures raised by the call itself are reported at once, while a
                    // normal result arrives through the login events.
                    Log.e(TAG, "未初始化或正在初始化，异常处理..." + e.toString());
                    YeSDKCallbackHelper.LoginFailure();
                } catch (AliLackActivityException e) {
                    Log.e(TAG, "activity为空，异常处理..." + e.toString());
                    YeSDKCallbackHelper.LoginFailure();
                }
            }
        });
    }

    @Override
    public void pay(PayInfo ps) {
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread, so lastClickTime is read and written by one
                // thread only.
                final long cur = System.currentTimeMillis();
                if (cur - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    Toast.makeText(YeSDK.getInstance().getActivity(), "正在处理，请勿频繁点击", Toast.LENGTH_SHORT).show();
                    // A refused call reports failure for its own order, but leaves payInfo and
                    // lastClickTime alone, so repeated taps don't extend the waiting window.
                    YeSDKCallbackHelper.PayFailure(ps);
                } else {
                    lastClickTime = cur;
                    // Only an accepted order becomes the one that later callbacks report.
                    payInfo = ps;
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("order_amount", ps.getProductPrice());
                    try {

                        // optInt gives 0 if "appid" is absent from the init JSON.
                        sdkParams.put("app_name", YeSDK.getInstance().getInitInfo().getInitJsonObject().optInt("appid"));
                        sdkParams.put("product_name", ps.getProductName());
                        sdkParams.put("notify_url", ps.getOnlineConfig().optString("notifyUrl"));
                        // The product id is sent both as attach_info and as pay_code.
                        sdkParams.put("attach_info", ps.getProductId());
                        sdkParams.put("cp_order_id", ps.getYesdkOrderId());
                        sdkParams.put("pay_code", ps.getProductId());

                        // The pay result comes back through the pay events, which report payInfo,
                        // the order set just above.
                        sdk.pay(YeSDK.getInstance().getActivity(), sdkParams);
                    } catch (AliLackActivityException e) {
                        Log.e(TAG, "activity为空，异常处理..." + e.toString());
                        YeSDKCallbackHelper.PayFailure(ps);
                    } catch (AliNotInitException e) {
                        Log.e(TAG, "AliNotInitException,异常处理..." + e.toString());
                        YeSDKCallbackHelper.PayFailure(ps);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "IllegalArgumentException,异常处理..." + e.toString());
                        YeSDKCallbackHelper.PayFailure(ps);
                    } catch (Exception e) {
                        Log.e(TAG, "支付时捕获到其他的异常" + e.toString());
                        YeSDKCallbackHelper.PayFailure(ps);
                    }
                }
            }
        });
    }

    @Override
    public void logout() {
        // Succeeds immediately, with no SDK call.
        YeSDKCallbackHelper.LogoutSuccess();
        Log.e(TAG, "单机SDK不需要调用logout接口");
    }

    @Override
    public void exit() {
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The outcome comes back as the exit or exit-cancel event; exceptions here are
                    // only logged and raise no callback.
                    sdk.exit(YeSDK.getInstance().getActivity(), null);   //退出游戏
                } catch (AliLackActivityException e) {
                    Log.e(TAG, "activity为空，异常处理..." + e.toString());
                } catch (AliNotInitException e) {
                    Log.e(TAG, "未初始化，异常处理..." + e.toString());
                }
            }
        });
    }

    @Override
    public void roleCreate() {
        // The role methods only log; the game's role data never reaches the SDK.
        Log.e(TAG, "单机SDK不需要调用roleCreate接口");
    }

    @Override
    public void reportRole(RoleInfo r) {
        Log.e(TAG, "单机SDK不需要调用reportRole接口");
    }

    @Override
    public void roleReport() {
        Log.e(TAG, "单机SDK不需要调用roleReport接口");
    }

    @Override
    public void roleLevelChange() {
        Log.e(TAG, "单机SDK不需要调用roleLevelChange接口");
    }

    /**
     * These lifecycle hooks only pass through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so this destroyed instance gets no further SDK
        // events.
        sdk.unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
