/*
 * Implements the YeSDK plugin interface with simulated platform behaviour. init checks that
 * YeSDKApplication exists, shows a toast and reports success. login and pay show dialogs in which
 * the tester picks the outcome. logout, switchAccount and showUserCenter report success
 * immediately, and moreGame opens a configured URI. Results go to the registered callback as
 * (action, status, message); status is 0 for success and 1 for failure, and the action codes used
 * are 1 init, 2 login, 3 logout, 6 more game, 7 switch account and 8 user center. The lifecycle
 * hooks do nothing.
 */
package cn.peltevan.yesdk.controllers.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.YeSDKApplication;
import cn.peltevan.yesdk.controllers.base.YeSDKPluginInterface;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallbackHelper;
import cn.peltevan.yesdk.controllers.entity.PayInfo;

import org.json.JSONObject;

public class DefaultInterface extends YeSDKPluginInterface {

    @Override
    public void init() {
        try {
            //前置检查
            if (YeSDKApplication.getInstance() == null) {
                throw new Exception("YeSDKApplication为空，请参考文档接入YeSDKApplication");
            }

            //初始化成功
            YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(YeSDK.getInstance().getActivity(),
                            "注意：\n这是一个YeSDK母包\n此包不应该被外放\n当使用YeSDK后台打包后\n此消息会自动消失.", Toast.LENGTH_LONG)
                            .show();
                }
            });
            YeSDKCallbackHelper.InitSuccess();

        } catch (Exception e) {
            // Init failure is reported as action 1, status 1, carrying the AppInfo text; if no
            // callback is registered, nothing is reported.
            if (YeSDK.getInstance().getYeSDKCallback() != null) {
                YeSDK.getInstance().getYeSDKCallback().callback(1, 1, YeSDK.getInstance().getAppInfo().toString());
            }
        }
    }

    @Override
    public void login() {
        try {
            YeSDK.getInstance().getYeSDKLog().debug("登录[调用]");
            // Login takes two steps: this first dialog picks success or failure, and the success
            // button opens a second dialog that asks for a user ID.
            AlertDialog.Builder dialog = new AlertDialog.Builder(YeSDK.getInstance().getActivity());
            dialog.setCancelable(false);
            dialog.setTitle("登录");
            dialog.setMessage("登录功能测试");
            dialog.setPositiveButton("登录成功", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    //登录成功
                    final SharedPreferences sharedPreferences = YeSDK.getInstance().getActivity().getSharedPreferences("YeSDK", Context.MODE_PRIVATE);

                    final EditText editText = new EditText(YeSDK.getInstance().getActivity());
                    editText.setHint("输入用户登录成功的 UserID");
                    editText.setText(sharedPreferences.getString("YeSDKLoginTestUserId", "00001"));
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(YeSDK.getInstance().getActivity());
                    dialog.setTitle("登录");
                    dialog.setView(editText);
                    dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // commit writes the ID synchronously. The user info then gets a
                                // fixed token string, the typed text as uid, and the typed text
                                // plus a fixed mail suffix as user name; entering 00042 gives uid
                                // "00042".
                                sharedPreferences.edit().putString("YeSDKLoginTestUserId", editText.getText().toString()).commit();
                                YeSDK.getInstance().getUserInfo().setPlatformToken("e08392bb89dedb8ed6fb298f8e729c15");
                                YeSDK.getInstance().getUserInfo().setPlatformUid(editText.getText().toString());
                                YeSDK.getInstance().getUserInfo().setPlatformUserName(editText.getText().toString() + "@qq.com");
                                YeSDKCallbackHelper.LoginSuccess();
                            } catch (Exception e) {
                                YeSDK.getInstance().getYeSDKLog().error(e);
                                YeSDK.getInstance().getYeSDKCallback().callback(2, 1, YeSDK.getInstance().getUserInfo().toString());
                            }
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            });
            dialog.setNegativeButton("登录失败", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //登录失败
                    YeSDK.getInstance().getYeSDKLog().debug("登录[失败]: ", "{}");
                    // Choosing failure reports action 2, status 1 with an empty JSON object and
                    // sets no user info.
                    YeSDK.getInstance().getYeSDKCallback().callback(2, 1, "{}");
                }
            });
            dialog.create().show();
        } catch (Exception e) {
            // Exceptions while building or showing the first dialog are also reported as login
            // failure.
            if (YeSDK.getInstance().getYeSDKCallback() != null) {
                //登录失败
                YeSDK.getInstance().getYeSDKCallback().callback(2, 1, "{}");
            }
        }
    }

    @Override
    public void pay(final PayInfo payInfo) {
        try {
            // The dialog is built on the UI thread, so pay can be called from any thread.
            YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    YeSDK.getInstance().getYeSDKLog().debug("支付前信息：%s", payInfo.toString());
                    // The dialog text lists name, description, count, price, id and notify URL
                    // from PayInfo, one per line.
                    StringBuilder builder = new StringBuilder();
                    builder.append("商品名称: ").append(payInfo.getProductName()).append("\n");
                    builder.append("商品描述: ").append(payInfo.getProductDesc()).append("\n");
                    builder.append("商品数量: ").append(payInfo.getProductCount()).append("\n");
                    builder.append("商品金额: ").append(payInfo.getProductPrice()).append("\n");
                    builder.append("商品标识: ").append(payInfo.getProductId()).append("\n");
                    builder.append("通知地址: ").append(payInfo.getGameNotifyUrl()).append("\n");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(YeSDK.getInstance().getActivity());
                    dialog.setTitle("支付测试");
                    dialog.setMessage(builder.toString());
                    // Success, cancel and failure map to PaySuccess, PayCancel and PayFailure,
                    // each receiving the same payInfo. The dialog is not cancellable, so the
                    // tester must choose one of the three.
                    dialog.setPositiveButton("成功", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //支付成功
                            YeSDK.getInstance().getYeSDKLog().debug("支付[成功]信息: ", payInfo.toString());
                            YeSDKCallbackHelper.PaySuccess(payInfo);
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //支付取消
                            YeSDK.getInstance().getYeSDKLog().debug("支付[取消]信息: ", payInfo.toString());
                            YeSDKCallbackHelper.PayCancel(payInfo);
                        }
                    });
                    dialog.setNeutralButton("失败", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //支付失败
                            YeSDK.getInstance().getYeSDKLog().debug("支付[失败]信息: ", payInfo.toString());
                            YeSDKCallbackHelper.PayFailure(payInfo);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            });
        } catch (Exception e) {
            // This catch sees only exceptions thrown while posting the runnable, since the
            // runnable's own code runs later on the UI thread. The exception text is stored on
            // payInfo before PayFailure so the report carries it.
            payInfo.setErrorMessage(e.toString());
            if (YeSDK.getInstance().getYeSDKCallback() != null) {
                //支付失败
                YeSDKCallbackHelper.PayFailure(payInfo);
            }
        }
    }

    @Override
    public void logout() {
        try {
            YeSDK.getInstance().getYeSDKLog().debug("登出[调用]");
            //登出成功
            YeSDK.getInstance().getYeSDKLog().debug("登出[成功]");
            // Logout has no real platform step and always reaches LogoutSuccess unless logging
            // throws, which is reported as action 3, status 1.
            YeSDKCallbackHelper.LogoutSuccess();

        } catch (Exception e) {
            if (YeSDK.getInstance().getYeSDKCallback() != null) {
                //登出失败
                YeSDK.getInstance().getYeSDKCallback().callback(3, 1, "{}");
            }
        }
    }

    @Override
    public void moreGame() {
        try {
            YeSDK.getInstance().getYeSDKLog().debug("更多游戏[调用]");
            // The target comes from the init info. A null or empty URI reports action 6, status 1;
            // otherwise an ACTION_VIEW intent is started and action 6, status 0 is reported.
            String gotoUrl = YeSDK.getInstance().getInitInfo().getMoreGameUri();
            if (gotoUrl != null && gotoUrl.length() > 0) {
                JSONObject moreGameInfoJson = new JSONObject();
                moreGameInfoJson.put("moreGameUri", YeSDK.getInstance().getInitInfo().getMoreGameUri());
                //更多游戏跳转成功
                YeSDK.getInstance().getYeSDKLog().debug("更多游戏[成功]: ", moreGameInfoJson.toString());
                YeSDK.getInstance().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gotoUrl)));
                YeSDK.getInstance().getYeSDKCallback().callback(6, 0, "{}");
            } else {
                //更多游戏跳转失败
                YeSDK.getInstance().getYeSDKLog().debug("更多游戏[失败]: ", "{}");
                YeSDK.getInstance().getYeSDKCallback().callback(6, 1, "{}");
            }
        } catch (Exception e) {
            // Exceptions such as a failed URI parse or no activity able to handle the intent end
            // here as action 6, status 1.
            if (YeSDK.getInstance().getYeSDKCallback() != null) {
                YeSDK.getInstance().getYeSDKCallback().callback(6, 1, "{}");
            }
        }
    }

    @Override
    public void switchAccount() {
        try {
            YeSDK.getInstance().getYeSDKLog().debug("切换帐号[调用]");
            //切换账号成功
            YeSDK.getInstance().getYeSDKLog().debug("切换帐号[成功]: ", "{}");
            // Reports action 7 success without changing the stored user info.
            YeSDK.getInstance().getYeSDKCallback().callback(7, 0, "{}");
        } catch (Exception e) {
            if (YeSDK.getInstance().getYeSDKCallback() != null) {
                YeSDK.getInstance().getYeSDKCallback().callback(7, 1, "{}");
            }
        }
    }

    @Override
    public void showUserCenter(boolean isView) {
        try {
            YeSDK.getInstance().getYeSDKLog().debug("用户中心[调用]");
            //用户中心调用成功
            YeSDK.getInstance().getYeSDKLog().debug("用户中心[成功]: ", "{}");
            YeSDK.getInstance().getYeSDKCallback().callback(8, 0, "{}");
        } catch (Exception e) {
            if (YeSDK.getInstance().getYeSDKCallback() != null) {
                YeSDK.getInstance().getYeSDKCallback().callback(8, 1, "{}");
            }
        }
    }

    /**
     * These lifecycle and intent hooks do no work in this implementation.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
