/*
 * Static entry points that plugins call to report the results of init, pay, login, exit, logout
 * and account switching. Each logs the call and then, on a new thread, either passes a (type,
 * code, data) triple to YeSDK's callback or hands off to YeSDK. The types used are 1 init, 2
 * login, 3 logout, 4 pay, 5 exit and 7 switch account. Codes 0, 1 and 2 match the Success, Failure
 * and Cancel variants. Because each report starts its own thread, two reports made back to back
 * may reach the callback in either order.
 */
package cn.peltevan.yesdk.controllers.callback;

import android.util.Log;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.entity.PayInfo;

public class YeSDKCallbackHelper {
    public static void InitSuccess() {
        // The tag is a method name taken from the current thread's stack trace, so it depends on
        // the call depth at this frame rather than being a fixed string.
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        // A fresh thread means the callback never runs on the caller's thread, and this method
        // returns before the callback does.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The data is the init info's string form, the same as for failure; only the code
                // differs.
                YeSDK.getInstance().getYeSDKCallback().callback(1, 0, YeSDK.getInstance().getInitInfo().toString());
            }
        }).start();
    }

    public static void InitFailure() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                YeSDK.getInstance().getYeSDKCallback().callback(1, 1, YeSDK.getInstance().getInitInfo().toString());
            }
        }).start();
    }

    /**
     * payInfo is final so the anonymous Runnable can capture it.
     */
    public static void PaySuccess(final PayInfo payInfo) {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                YeSDK.getInstance().getYeSDKCallback().callback(4, 0, payInfo.toString());
            }
        }).start();
    }

    public static void PayFailure(final PayInfo payInfo) {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The order status is reported to YeSDK first, on the same thread, so it is sent
                // before the game's callback.
                YeSDK.getInstance().YeSDKOrderStatus(payInfo, 10);
                YeSDK.getInstance().getYeSDKCallback().callback(4, 1, payInfo.toString());
            }
        }).start();
    }

    public static void PayCancel(final PayInfo payInfo) {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as a pay failure, but with status 8 and callback code 2.
                YeSDK.getInstance().YeSDKOrderStatus(payInfo, 8);
                YeSDK.getInstance().getYeSDKCallback().callback(4, 2, payInfo.toString());
            }
        }).start();
    }

    public static void LoginSuccess() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A login success does not call the callback here; YeSDKLogin is left to finish
                // the login. The log line runs after it returns.
                YeSDK.getInstance().YeSDKLogin();
                Log.i("YeSDK", "LoginVerification");
            }
        }).start();
    }

    public static void LoginFailure() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty JSON object is sent as data because there are no login details to pass
                // on.
                YeSDK.getInstance().getYeSDKCallback().callback(2, 1, "{}");
                Log.i("YeSDK", "FAILURE");
            }
        }).start();
    }

    public static void LoginCancel() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                YeSDK.getInstance().getYeSDKCallback().callback(2, 2, "{}");
                Log.i("YeSDK", "CANCEL");
            }
        }).start();
    }

    public static void ExitSuccess() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback runs first, so the game gets the exit result before the activity
                // finishes and System.exit ends the process.
                YeSDK.getInstance().getYeSDKCallback().callback(5, 0, "{}");
                YeSDK.getInstance().getActivity().finish();
                //杀死当前进程
                System.exit(0);
            }
        }).start();
    }

    public static void ExitCancel() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                YeSDK.getInstance().getYeSDKCallback().callback(5, 2, "{}");
            }
        }).start();
    }

    public static void LogoutSuccess() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As with login, a logout success goes through YeSDK instead of calling the
                // callback directly.
                YeSDK.getInstance().YeSDKLogout();
            }
        }).start();
    }

    public static void LogoutFailure() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A logout failure is reported directly with code 1 and empty JSON data.
                YeSDK.getInstance().getYeSDKCallback().callback(3, 1, "{}");
            }
        }).start();
    }

    public static void LogoutCancel() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                YeSDK.getInstance().getYeSDKCallback().callback(3, 2, "{}");
            }
        }).start();
    }

    public static void SwitchAccountSuccess() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Account-switch results carry no data, only type 7 and the code.
                YeSDK.getInstance().getYeSDKCallback().callback(7, 0, "{}");
            }
        }).start();
    }

    public static void SwitchAccountFailure() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                YeSDK.getInstance().getYeSDKCallback().callback(7, 1, "{}");
            }
        }).start();
    }

    public static void SwitchAccountCancel() {
        YeSDK.getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                YeSDK.getInstance().getYeSDKCallback().callback(7, 2, "{}");
            }
        }).start();
    }
}
