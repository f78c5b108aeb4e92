/*
 * A singleton facade that every game-side SDK call goes through. It loads a channel plugin class
 * named in a bundled properties asset and forwards lifecycle and account calls to it, using
 * DefaultInterface with debug on if loading fails. For login, logout, ordering and order checks it
 * calls the YeSDK server through PhalApiClient, using the shared AppInfo, InitInfo, UserInfo and
 * RoleInfo held on the instance. Results go back into those objects and out through the wrapped
 * YeSDKUICallBack. setAppInfo and setYeSDKCallback must be called before any server call, because
 * those paths read both without null checks.
 */
package cn.peltevan.yesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.peltevan.yesdk.controllers.base.YeSDKApplicationInterface;
import cn.peltevan.yesdk.controllers.base.YeSDKLog;
import cn.peltevan.yesdk.controllers.base.YeSDKPluginInterface;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallback;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallbackHelper;
import cn.peltevan.yesdk.controllers.callback.YeSDKUICallBack;
import cn.peltevan.yesdk.controllers.entity.AppInfo;
import cn.peltevan.yesdk.controllers.entity.DeviceInfo;
import cn.peltevan.yesdk.controllers.entity.InitInfo;
import cn.peltevan.yesdk.controllers.entity.PayInfo;
import cn.peltevan.yesdk.controllers.entity.RoleInfo;
import cn.peltevan.yesdk.controllers.entity.UserInfo;
import cn.peltevan.yesdk.controllers.test.DefaultInterface;
import cn.peltevan.yesdk.controllers.utils.phal.PhalApiClient;
import cn.peltevan.yesdk.controllers.utils.phal.PhalApiClientResponse;

import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends YeSDKPluginInterface, the same type that channel plugins implement, so it has the same
 * set of calls as the plugin and acts as its proxy; most overrides only log and forward when a
 * plugin is present.
 */
public class YeSDK extends YeSDKPluginInterface {
    /**
     * 服务接口地址
     */
    public static final String YESDK_SERVER_URL = "https://api.gamesdk.example/v2/";
    /**
     * YeSDK 实例
     */
    private static final YeSDK instance = new YeSDK();
    /**
     * 渠道YeSDK插件接口
     */
    private YeSDKPluginInterface channelYeSDKPluginInterface = null;
    /**
     * YeSDK 配置文件
     */
    private Properties yesdkProperties = new Properties();
    /**
     * 是否处于开发调试状态
     */
    private boolean isDebug = false;
    /**
     * Game activity stored by setActivity; gameLoans passes this field, not a parameter, to the
     * reflective call.
     */
    private Activity activity = null;
    /**
     * Starts null, so any server call or channel-id check made before setAppInfo throws
     * NullPointerException inside its try block.
     */
    private AppInfo appInfo = null;
    private DeviceInfo deviceInfo = null;
    private YeSDKCallback yeSDKCallback = null;
    /**
     * Wrapper built by setYeSDKCallback; login, logout and orderCheck call it without a null
     * check.
     */
    private YeSDKUICallBack mYeSDKUICallBack = null;
    /**
     * 日志记录器
     */
    private YeSDKLog yeSDKLog = new YeSDKLog();

    /**
     * getOfflineMode() on this object decides whether pay uses the local price table and whether
     * login and order-status reporting are skipped.
     */
    private InitInfo initInfo = new InitInfo();
    /**
     * Holds the platform credentials sent at login and the loginUnique returned by the server;
     * isLogin treats a non-empty platformUid as logged in, and a logout response replaces the
     * whole object.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Read by the order request to build platformUserExtend, and logged by the role calls.
     */
    private RoleInfo roleInfo = new RoleInfo();
    private YeSDKApplicationInterface channelApplicationInterface = null;
    private YeSDKApplicationInterface messageApplicationInterface = null;

    /**
     * Last result of getTencentObject; it is kept across calls, so a failed lookup returns
     * whatever an earlier call stored.
     */
    public Object o = null;


    /**
     * 外部调用此方法获取YeSDK实例
     *
     * @return YeSDK 实例
     */
    public static YeSDK getInstance() {
        // The instance is built eagerly when the class initializes, so the constructor's asset
        // read happens then and needs YeSDKApplication.getInstance() to already return a usable
        // application.
        return instance;
    }

    /**
     * 读取配置文件并加载渠道插件，加载失败时使用 DefaultInterface 并开启调试状态
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public YeSDK() {
        // Try-with-resources closes the asset stream; the properties go into YeSDKApplication's
        // Properties, not into this object's yesdkProperties field.
        try (InputStream loadProp = YeSDKApplication.getInstance().getAssets().open("peltevan/yesdk/plugin/load.prop")) {
            // 读取YeSDK配置文件
            YeSDKApplication.getInstance().getYesdkProperties().load(loadProp);
            // 从配置文件中读取渠道活动插件
            String channelClassName = YeSDKApplication.getInstance().getYesdkProperties().getProperty("YeSDK.Channel.Activity.Class", null);
            Log.d("YeSDK", channelClassName);
            // The plugin class must have an accessible no-arg constructor, because
            // Class.newInstance is used; a missing class or constructor throws and lands in the
            // fallback below.
            if (channelClassName != null && channelClassName.length() > 0) {
                Class<YeSDKPluginInterface> channelYeSDKPluginInterfaceClass = (Class<YeSDKPluginInterface>) Class.forName(channelClassName);
                channelYeSDKPluginInterface = channelYeSDKPluginInterfaceClass.newInstance();
            }
            // An empty class name matches neither branch, which leaves the plugin null; every
            // forwarding method then does nothing, and DefaultInterface is not used.
            if (channelClassName == null) {
                channelYeSDKPluginInterface = new DefaultInterface();
                setDebug(true);
            }
        } catch (Throwable e) {
            // Catches Throwable so a missing asset, an unknown class or a failed cast or
            // constructor still leaves a working plugin instead of breaking class initialization.
            channelYeSDKPluginInterface = new DefaultInterface();
            setDebug(true);
            Log.e("YeSDK", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 获取YeSDK日志实例
     *
     * @return
     */
    public YeSDKLog getYeSDKLog() {
        return yeSDKLog;
    }

    /**
     * Replaces the logger used by every call that logs through getInstance().
     */
    public void setYeSDKLog(YeSDKLog yeSDKLog) {
        this.yeSDKLog = yeSDKLog;
    }

    /**
     * 获取YeSDK初始化参数
     *
     * @return
     */
    public InitInfo getInitInfo() {
        return initInfo;
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    /**
     * 获取应用参数
     *
     * @return
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * 获取设备参数
     *
     * @return
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 获取用户参数
     *
     * @return
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 获取渠道活动插件
     *
     * @return
     */
    public YeSDKPluginInterface getChannelYeSDKPluginInterface() {
        return channelYeSDKPluginInterface;
    }

    /**
     * 是否处于开发调试状态
     *
     * @return
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置调试状态，调用后始终处于调试状态
     *
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        this.isDebug = true;
    }

    @Override
    public void init() {
        // Each forwarding method logs a name taken from a fixed depth of the current thread's
        // stack trace, then passes the call through unchanged.
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().init();
        }
    }

    @Override
    public void login() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().login();
        }
    }

    @Override
    public void logout() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().logout();
        }
    }

    @Override
    @SuppressWarnings("Convert2Lambda")
    public void pay(final PayInfo payInfo) {
        // Offline mode resolves price and channel code from numbered properties entries instead of
        // asking the server.
        if (getInstance().getInitInfo().getOfflineMode()) {
            try {
                // Scans indexes 0 to 19 and stops at the first Name equal to the product id; for
                // example, i = 5 reads "YeSDK.Pay.Index005.Name", then Index005.Price and
                // Index005.Code.
                for (int i = 0; i < 20; i++) {
                    String payNameKey = String.format(Locale.getDefault(), "YeSDK.Pay.Index%03d.Name", i);
                    //noinspection ConstantConditions
                    String payName = YeSDKApplication.getInstance().getYesdkProperties().getProperty(payNameKey, null);
                    //noinspection ConstantConditions
                    if (payName != null && payName.equals(payInfo.getProductId())) {
                        // A missing Price makes Float.valueOf(null) throw NullPointerException,
                        // and a non-numeric one throws NumberFormatException; both go to the
                        // catch, which fails the payment without forwarding.
                        payInfo.setProductPrice(Float.valueOf(YeSDKApplication.getInstance().getYesdkProperties().getProperty(String.format(Locale.getDefault(), "YeSDK.Pay.Index%03d.Price", i), null)));
                        payInfo.setChannelProductId(YeSDKApplication.getInstance().getYesdkProperties().getProperty(String.format(Locale.getDefault(), "YeSDK.Pay.Index%03d.Code", i), null));
                        break;
                    }
                }
            } catch (NumberFormatException | NullPointerException e) {
                // This failure path checks that a callback wrapper exists before reporting; when
                // no index matches, the loop ends silently and payInfo goes to the plugin with its
                // price and code untouched.
                payInfo.setErrorMessage(e.toString());
                if (getInstance().getYeSDKCallback() != null) {
                    YeSDKCallbackHelper.PayFailure(payInfo);
                }
                return;
            }
            if (getChannelYeSDKPluginInterface() != null) {
                getChannelYeSDKPluginInterface().pay(payInfo);
            }
        } else {
            try {
                getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]", payInfo);
                // A one-element array, because the anonymous Runnable can only capture effectively
                // final locals; join() below makes the worker's write visible to this thread.
                final boolean[] isGetPayInfoSuccess = {false};
                // The order request runs on a worker thread, since Android rejects network I/O on
                // the main thread, while join() still makes pay block until the server answers.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String roleID = getInstance().getRoleInfo().getRoleId();
                            String roleName = getInstance().getRoleInfo().getRoleName();
                            String serverID = getInstance().getRoleInfo().getServerId();
                            String serverName = getInstance().getRoleInfo().getServerName();
                            // Role and server identity go to the server as one JSON string in
                            // platformUserExtend; a JSONException only skips the remaining fields.
                            JSONObject platformExtend = new JSONObject();
                            try {
                                platformExtend.put("roleID",roleID);
                                platformExtend.put("roleName",roleName);
                                platformExtend.put("serverID",serverID);
                                platformExtend.put("serverName",serverName);
                                Log.i("YeSDK", "platformExtend"+platformExtend.toString()+serverID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PhalApiClientResponse phalApiClientResponse = PhalApiClient.create().withHost(
                                            YeSDKApplication.getInstance().getYesdkServerUrl())
                                    .withService("YeSDK.Order")
                                    .withParams("yesdkAppId", String.valueOf(getInstance().getAppInfo().getYesdkAppId()))
                                    .withParams("yesdkAppKey", getInstance().getAppInfo().getYesdkAppKey())
                                    .withParams("yesdkAppChannelId", String.valueOf(getInstance().getAppInfo().getYesdkChannelId()))
                                    .withParams("yesdkAppExtra", String.valueOf(getInstance().getAppInfo().getYesdkExtra()))
                                    .withParams("productId", payInfo.getProductId())
                                    .withParams("productCount", String.valueOf(payInfo.getProductCount()))
                                    .withParams("productExtend", payInfo.getProductExtend())
                                    .withParams("gameOrderId", payInfo.getGameOrderId())
                                    .withParams("gameOrderDesc", payInfo.getGameOrderDesc())
                                    .withParams("gameNotifyUrl", payInfo.getGameNotifyUrl())
                                    .withParams("initUnique", getInstance().getInitInfo().getInitUnique())
                                    .withParams("loginUnique", getInstance().getUserInfo().getLoginUnique())
                                    .withParams("platformUserExtend", platformExtend.toString())
                                    .request();
                            // The server's ret and msg are copied into payInfo whatever the
                            // outcome, so a failure callback carries the server's own code and
                            // message.
                            payInfo.setErrorCode(phalApiClientResponse.getRet());
                            payInfo.setErrorMessage(phalApiClientResponse.getMsg());
                            if (phalApiClientResponse.getRet() == 200) {
                                JSONObject jsonObject = new JSONObject(phalApiClientResponse.getData());
                                payInfo.setProductName(jsonObject.optString("productName"));
                                // optString returns "" for a missing key, and Float.valueOf("")
                                // throws NumberFormatException, so a response without productPrice
                                // counts as a failed order.
                                payInfo.setProductPrice(Float.valueOf(jsonObject.optString("productPrice")));
                                payInfo.setChannelProductId(jsonObject.optString("channelProductId"));
                                payInfo.setYesdkOrderId(jsonObject.optString("yesdkOrderId"));
                                payInfo.setProductDesc(jsonObject.optString("productDesc"));
                                payInfo.setOnlineConfig(jsonObject.optJSONObject("onlineConfig"));

                                getInstance().getYeSDKLog().debug("支付[订单请求][成功]: ", payInfo.toString());
                                isGetPayInfoSuccess[0] = true;
                            } else {
                                getInstance().getYeSDKLog().debug("支付[订单请求][失败]: ", payInfo);
                                isGetPayInfoSuccess[0] = false;
                            }
                        } catch (Exception e) {
                            payInfo.setErrorMessage(e.getLocalizedMessage());
                            isGetPayInfoSuccess[0] = false;
                        }
                    }
                });
                // join() can throw InterruptedException, which the outer catch turns into a
                // payment failure.
                thread.start();
                thread.join();
                // Only a server ret of 200 with every field parsed forwards the enriched payInfo
                // to the channel plugin; any other outcome reports PayFailure and stops.
                if (!isGetPayInfoSuccess[0]) {
                    YeSDKCallbackHelper.PayFailure(payInfo);
                    return;
                } else {
                    if (getChannelYeSDKPluginInterface() != null) {
                        getChannelYeSDKPluginInterface().pay(payInfo);
                    }
                }
            } catch (Exception e) {
                payInfo.setErrorMessage(e.toString());
                if (getInstance().getYeSDKCallback() != null) {
                    YeSDKCallbackHelper.PayFailure(payInfo);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void exit() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().exit();
        }
    }

    @Override
    public void moreGame() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().moreGame();
        }
    }

    @Override
    public void switchAccount() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().switchAccount();
        }
    }

    @Override
    public void showUserCenter(boolean showUserCenter) {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().showUserCenter(showUserCenter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onCreate(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onResume();
        }
    }

    @Override
    public void onPause() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onPause();
        }
    }

    @Override
    public void onStop() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onStop();
        }
    }

    @Override
    public void onRestart() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onRestart();
        }
    }

    @Override
    public void onStart() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onStart();
        }
    }

    @Override
    public void onDestroy() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onDestroy();
        }
    }

    @Override
    public void reportRole(RoleInfo roleInfo) {

    }

    @Override
    public void roleReport() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().roleReport();
            // Logs this object's roleInfo field after forwarding; the plugin gets no role argument
            // and has to read role data itself.
            Log.i("YeSDK", "roleReport+"+roleInfo.toString());
        }
    }

    @Override
    public void roleCreate() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().roleCreate();
            // With no AppInfo set, reading the channel id throws, and the catch lets the role log
            // below still run.
            try {
                // When the channel id is 20010, only an extra log line is written here.
                if (getInstance().getAppInfo().getYesdkChannelId()==20010){
                    Log.i("YeSDK", "roleCreate+onRegister");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("YeSDK", "roleCreate+"+roleInfo.toString());
        }
    }

    @Override
    public void roleLevelChange() {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().roleLevelChange();
            Log.i("YeSDK", "roleLevelChange+"+roleInfo.toString());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getChannelYeSDKPluginInterface() != null) {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            getChannelYeSDKPluginInterface().onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * YeSDK登录
     */
    @SuppressWarnings("Convert2Lambda")
    public void YeSDKLogin() {
        // In offline mode login returns at once, with no request and no callback.
        if (getInstance().getInitInfo().getOfflineMode()) {
            return;
        }
        try {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sends the platform credentials already stored in UserInfo; the server
                        // answers with its own loginUnique and may replace the token, uid and user
                        // name.
                        PhalApiClientResponse phalApiClientResponse = PhalApiClient.create().withHost(YeSDKApplication.getInstance().getYesdkServerUrl())
                                .withService("YeSDK.Login")
                                .withParams("yesdkAppId", String.valueOf(getInstance().getAppInfo().getYesdkAppId()))
                                .withParams("yesdkAppKey", getInstance().getAppInfo().getYesdkAppKey())
                                .withParams("yesdkAppChannelId", String.valueOf(getInstance().getAppInfo().getYesdkChannelId()))
                                .withParams("yesdkAppExtra", String.valueOf(getInstance().getAppInfo().getYesdkExtra()))
                                .withParams("initUnique", getInstance().getInitInfo().getInitUnique())
                                .withParams("platformUid", getInstance().getUserInfo().getPlatformUid())
                                .withParams("platformVersion", getInstance().getUserInfo()
                                        .getPlatformversion())
                                .withParams("platformExtend", getInstance().getUserInfo().getPlatformExtend())
                                .withParams("platformToken", getInstance().getUserInfo().getPlatformToken())
                                .withParams("platformUserName", getInstance().getUserInfo().getPlatformUserName())
                                .request();
                        getInstance().getUserInfo().setErrorCode(phalApiClientResponse.getRet());
                        getInstance().getUserInfo().setErrorMessage(phalApiClientResponse.getMsg());
                        if (phalApiClientResponse.getRet() == 200) {
                            JSONObject jsonObject = new JSONObject(phalApiClientResponse.getData());
                            // This success log runs before the response fields are copied in, so
                            // it shows the user info as it was sent.
                            getInstance().getYeSDKLog().debug("登录[成功]: ", getInstance().getUserInfo().toString());
                            getInstance().getUserInfo().setLoginUnique(jsonObject.optString("loginUnique"));
                            getInstance().getUserInfo().setPlatformToken(jsonObject.optString("platformToken"));
                            getInstance().getUserInfo().setPlatformUid(jsonObject.optString("platformUid"));
                            getInstance().getUserInfo().setPlatformUserName(jsonObject.optString("platformUserName"));
                            getInstance().getUserInfo().setJsonObject(jsonObject);
                            // 插入渠道登录回调
                            if (getChannelYeSDKPluginInterface() != null) {
                                getInstance().getYeSDKLog().debug("onLoginSuccessAfter", "[调用]");
                                getChannelYeSDKPluginInterface().onLoginSuccessAfter();
                            }
                            // 调用YeSDK登录回调
                            getInstance().getYeSDKLog().debug("登录", "[成功]");

                            // Login reports with code 2 and status 0 on success or 1 on failure,
                            // passing the UserInfo string as the payload.
                            getInstance().getYeSDKCallback().callback(2, 0,getInstance().getUserInfo().toString());
                        } else {
                            getInstance().getYeSDKLog().debug("登录[失败]: ", getInstance().getUserInfo().toString());

                            getInstance().getYeSDKCallback().callback(2, 1,getInstance().getUserInfo().toString());
                        }
                    } catch (Exception e) {
                        getInstance().getUserInfo().setErrorMessage(e.getLocalizedMessage());
                        getInstance().getYeSDKLog().debug("登录[失败]: ", getInstance().getUserInfo().toString());

                        getInstance().getYeSDKCallback().callback(2, 1,getInstance().getUserInfo().toString());
                    }
                }
            });
            thread.start();
            // Blocks the caller until the login request and its callback have finished on the
            // worker thread.
            thread.join();
        } catch (Exception e) {
            getInstance().getUserInfo().setErrorMessage(e.getLocalizedMessage());
            getInstance().getYeSDKLog().debug("登录[失败]: ", getInstance().getUserInfo().toString());

            getInstance().getYeSDKCallback().callback(2, 1,getInstance().getUserInfo().toString());
        }
    }

    /**
     * YeSDK登出
     */
    @SuppressWarnings("Convert2Lambda")
    public void YeSDKLogout() {
        try {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Unlike login, logout has no offline-mode check, so the request is always
                        // attempted.
                        PhalApiClientResponse phalApiClientResponse = PhalApiClient.create().withHost(YeSDKApplication.getInstance().getYesdkServerUrl())
                                .withService("YeSDK.Logout")
                                .withParams("yesdkAppId", String.valueOf(getInstance().getAppInfo().getYesdkAppId()))
                                .withParams("yesdkAppKey", getInstance().getAppInfo().getYesdkAppKey())
                                .withParams("yesdkAppChannelId", String.valueOf(getInstance().getAppInfo().getYesdkChannelId()))
                                .withParams("loginUnique", getInstance().getUserInfo().getLoginUnique())
                                .request();
                        // UserInfo is replaced before ret is checked, so the login data is dropped
                        // even when the server reports failure; only an exception thrown by the
                        // request keeps the old object.
                        getInstance().setUserInfo(new UserInfo());
                        getInstance().getUserInfo().setErrorCode(phalApiClientResponse.getRet());
                        getInstance().getUserInfo().setErrorMessage(phalApiClientResponse.getMsg());
                        if (phalApiClientResponse.getRet() == 200) {
                            getInstance().getYeSDKLog().debug("登出[成功]: ", getInstance().getUserInfo().toString());
                            // Logout reports with code 3 and an empty JSON object, with status 0
                            // on ret 200 and 1 otherwise.
                            getInstance().getYeSDKCallback().callback(3, 0, "{}");
                        } else {
                            getInstance().getYeSDKLog().debug("登出[失败]: ", getInstance().getUserInfo().toString());
                            getInstance().getYeSDKCallback().callback(3, 1, "{}");
                        }
                    } catch (Exception e) {
                        getInstance().getUserInfo().setErrorMessage(e.getLocalizedMessage());
                        getInstance().getYeSDKLog().debug("登出[失败]: ", getInstance().getUserInfo().toString());
                        getInstance().getYeSDKCallback().callback(3, 1, "{}");
                    }
                }
            });
            thread.start();
            thread.join();
        } catch (Exception e) {
            getInstance().getUserInfo().setErrorMessage(e.getLocalizedMessage());
            getInstance().getYeSDKLog().debug("登出[失败]: ", getInstance().getUserInfo().toString());

            getInstance().getYeSDKCallback().callback(3, 1, "{}");
        }
    }

    /**
     * YeSDK上报订单状态
     */
    @SuppressWarnings("Convert2Lambda")
    public void YeSDKOrderStatus(final PayInfo payInfo, final int orderStatus) {
        // Order status is reported only online; offline calls return without sending anything.
        if (getInstance().getInitInfo().getOfflineMode()) {
            return;
        }
        try {
            getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The response is ignored and no callback fires; errors are only logged,
                        // and join() below still makes the caller wait for the request.
                        PhalApiClient.create().withHost(YeSDKApplication.getInstance().getYesdkServerUrl())
                                .withService("YeSDK.OrderStatus")
                                .withParams("yesdkAppId", String.valueOf(getInstance().getAppInfo().getYesdkAppId()))
                                .withParams("yesdkAppKey", getInstance().getAppInfo().getYesdkAppKey())
                                .withParams("yesdkAppChannelId", String.valueOf(getInstance().getAppInfo().getYesdkChannelId()))
                                .withParams("yesdkOrderId", payInfo.getYesdkOrderId())
                                .withParams("yesdkOrderStatus", String.valueOf(orderStatus))
                                .request();
                    } catch (Exception e) {
                        getInstance().getYeSDKLog().error(e);
                    }
                }
            });
            thread.start();
            thread.join();
        } catch (Exception e) {
            getInstance().getYeSDKLog().error(e);
        }
    }

    /**
     * Returns the wrapper, not the YeSDKCallback that was passed in, and null until a non-null
     * callback has been set.
     */
    public YeSDKUICallBack getYeSDKCallback() {
        return mYeSDKUICallBack;
    }

    public void setYeSDKCallback(YeSDKCallback yeSDKCallback) {
        // A null argument is ignored, so an earlier wrapper stays in place.
        if (yeSDKCallback!=null){
            this.mYeSDKUICallBack = new YeSDKUICallBack(yeSDKCallback);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Logging calls toString on InitInfo, AppInfo and UserInfo, so AppInfo must be set before this
     * is called; the result depends on platformUid alone.
     */
    public boolean isLogin() {
        getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        getInstance().getYeSDKLog().debug(getInstance().getInitInfo().toString());
        getInstance().getYeSDKLog().debug(getInstance().getAppInfo().toString());
        getInstance().getYeSDKLog().debug(getInstance().getUserInfo().toString());
        return getInstance().getUserInfo().getPlatformUid() != null && getInstance().getUserInfo().getPlatformUid().length() > 0;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * 异步查询订单状态，结果通过回调返回
     */
    @Override
    @SuppressWarnings("Convert2Lambda")
    public void orderCheck(final String yesdkOrderId) {
        getInstance().getYeSDKLog().debug(Thread.currentThread().getStackTrace()[2].getMethodName(), "[调用]");
        // Unlike the other server calls this thread is never joined, so orderCheck returns at once
        // and the result arrives only through callback code 14 on the worker thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PhalApiClientResponse phalApiClientResponse = PhalApiClient.create().withHost(YeSDKApplication.getInstance().getYesdkServerUrl())
                            .withService("YeSDK.CheckOrder")
                            .withParams("yesdkAppId", String.valueOf(getInstance().getAppInfo().getYesdkAppId()))
                            .withParams("yesdkAppKey", getInstance().getAppInfo().getYesdkAppKey())
                            .withParams("yesdkAppChannelId", String.valueOf(getInstance().getAppInfo().getYesdkChannelId()))
                            .withParams("yesdkOrderId", yesdkOrderId)
                            .request();
                    PayInfo payInfo = new PayInfo();
                    // The server ret is folded to 0 for 200 and 1 for anything else; for example
                    // ret 404 gives errorCode 1.
                    payInfo.setErrorCode(phalApiClientResponse.getRet() != 200 ? 1 : 0);
                    payInfo.setErrorMessage(phalApiClientResponse.getMsg());
                    if (phalApiClientResponse.getRet() == 200) {
                        JSONObject jsonObject = new JSONObject(phalApiClientResponse.getData());
                        payInfo.setProductId(jsonObject.optString("productId"));
                        payInfo.setProductName(jsonObject.optString("productName"));
                        // optDouble yields NaN when productPrice is missing or not numeric, and
                        // the cast keeps it as a float NaN instead of throwing.
                        payInfo.setProductPrice((float) jsonObject.optDouble("productPrice"));
                        // The whole response object is stored as online config, so fields not
                        // copied above stay reachable from payInfo.
                        payInfo.setOnlineConfig(jsonObject);
                        // A 200 response still reports failure unless yesdkOrderStatus is exactly
                        // "success".
                        if (jsonObject.optString("yesdkOrderStatus").equals("success")) {
                            getInstance().getYeSDKLog().debug("获得订单状态[成功]: ", payInfo.toString());
                            getInstance().getYeSDKCallback().callback(14, 0, payInfo.toString());
                        } else {
                            getInstance().getYeSDKLog().debug("获得订单状态[失败]: ", payInfo.toString());
                            getInstance().getYeSDKCallback().callback(14, 1, payInfo.toString());
                        }
                    } else {
                        getInstance().getYeSDKLog().debug("获得订单状态[失败]: ", getInstance().getUserInfo().toString());
                        getInstance().getYeSDKCallback().callback(14, 1, payInfo.toString());
                    }
                } catch (Exception e) {
                    getInstance().getYeSDKLog().error(e);
                    getInstance().getYeSDKCallback().callback(14, 1, "{}");
                }
            }
        });
        thread.start();
    }

    /**
     * Returns this class's constant; the request builders above use YeSDKApplication's
     * getYesdkServerUrl instead.
     */
    public String getYesdkServerUrl() {
        return YESDK_SERVER_URL;
    }

    /**
     * Nothing in this class loads this Properties object; the constructor and pay read
     * YeSDKApplication's copy.
     */
    public Properties getYesdkProperties() {
        return yesdkProperties;
    }

    @Override
    public boolean gameLoans() {
        // Stays false for any channel other than 20010, a missing plugin, or any reflection
        // failure swallowed by the catch.
        boolean result = false;
        if (getChannelYeSDKPluginInterface() != null) {
            try {
                if (getInstance().getAppInfo().getYesdkChannelId()==20010){
                    // The class is looked up by name at run time, so the build does not need it;
                    // ClassNotFoundException ends in the catch and returns false.
                    Class<?> cls = Class.forName("com.peltevan.mtsdk.MTSDK");
                    Constructor<?>[] constructors = cls.getDeclaredConstructors();
                    //设置构造方法是可访问的
                    AccessibleObject.setAccessible(constructors, true);
                    for (Constructor<?> constructor : constructors) {
                        if (constructor.isAccessible()) {
                            Class<?>[] param = {Activity.class}; // 参数类型
                            Object mtsdk = constructor.newInstance();
                            // getMethod finds only public methods whose parameter types match
                            // exactly, here gameLoans(Activity), and true is returned once invoke
                            // completes without throwing.
                            Method method = cls.getMethod("gameLoans", param);
                            method.invoke(mtsdk, activity);
                            result = true;
                            Log.i("YeSDK", "activity+"+activity);
                            return result;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void qq_member() {
        if (getChannelYeSDKPluginInterface() != null) {
            try {
                getInstance().getAppInfo().getYesdkChannelId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflectively calls QQVipOrder(String) on the MTSDK class; with no AppInfo set the channel-id
     * read throws first, and the catch skips the call.
     */
    public void QQVipOrder(final String feedbackUrl) {
        if (getChannelYeSDKPluginInterface() != null) {
            try {
                getInstance().getAppInfo().getYesdkChannelId();
                Class<?> cls = Class.forName("com.peltevan.mtsdk.MTSDK");
                Constructor<?>[] constructors = cls.getDeclaredConstructors();
                //设置构造方法是可访问的
                AccessibleObject.setAccessible(constructors, true);
                // There is no return in this loop, so each declared constructor creates its own
                // instance and the method is invoked once per constructor.
                for (Constructor<?> constructor : constructors) {
                    if (constructor.isAccessible()) {
                        Class<?>[] param = {String.class}; // 参数类型
                        Object mtsdk = constructor.newInstance();
                        Method method = cls.getMethod("QQVipOrder", param);
                        method.invoke(mtsdk, feedbackUrl);
                        Log.i("YeSDK", "feedbackUrl+"+feedbackUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The activity parameter hides the field of the same name, so the caller's activity is the one
     * passed on.
     */
    public boolean isQQLogin(Activity activity) {
        boolean result = false;
        if (getChannelYeSDKPluginInterface() != null) {
            try {
                getInstance().getAppInfo().getYesdkChannelId();
                Class<?> cls = Class.forName("com.peltevan.mtsdk.MTSDK");
                Constructor<?>[] constructors = cls.getDeclaredConstructors();
                //设置构造方法是可访问的
                AccessibleObject.setAccessible(constructors, true);
                for (Constructor<?> constructor : constructors) {
                    if (constructor.isAccessible()) {
                        Class<?>[] param = {Activity.class}; // 参数类型
                        Object mtsdk = constructor.newInstance();
                        Method method = cls.getMethod("isQQLogin", param);
                        // The boxed Boolean from invoke is unboxed by the cast; a null return
                        // throws NullPointerException, which the catch turns into false.
                        result = (boolean) method.invoke(mtsdk, activity);
                        Log.i("YeSDK", "activity+"+activity);
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Passes the url and the given activity to openQQVIPWebView(String, Activity), once for each
     * declared constructor, with nothing returned.
     */
    public void openQQVIPWebView(final String url, Activity activity) {
        if (getChannelYeSDKPluginInterface() != null) {
            try {
                getInstance().getAppInfo().getYesdkChannelId();
                Class<?> cls = Class.forName("com.peltevan.mtsdk.MTSDK");
                Constructor<?>[] constructors = cls.getDeclaredConstructors();
                //设置构造方法是可访问的
                AccessibleObject.setAccessible(constructors, true);
                for (Constructor<?> constructor : constructors) {
                    if (constructor.isAccessible()) {
                        Class<?>[] param = {String.class,Activity.class}; // 参数类型
                        Object mtsdk = constructor.newInstance();
                        Method method = cls.getMethod("openQQVIPWebView", param);
                        method.invoke(mtsdk, url,activity);
                        Log.i("YeSDK", "url+"+url);
                        Log.i("YeSDK", "activity+"+activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openQQBlog(long bid, Activity activity) {
        if (getChannelYeSDKPluginInterface() != null) {
            try {
                getInstance().getAppInfo().getYesdkChannelId();
                Class<?> cls = Class.forName("com.peltevan.mtsdk.MTSDK");
                Constructor<?>[] constructors = cls.getDeclaredConstructors();
                //设置构造方法是可访问的
                AccessibleObject.setAccessible(constructors, true);
                for (Constructor<?> constructor : constructors) {
                    if (constructor.isAccessible()) {
                        // The lookup uses Long.class, so it finds only a method declared with a
                        // boxed Long parameter; invoke autoboxes the primitive bid.
                        Class<?>[] param = {Long.class,Activity.class}; // 参数类型
                        Object mtsdk = constructor.newInstance();
                        Method method = cls.getMethod("openQQBlog", param);
                        method.invoke(mtsdk, bid,activity);
                        Log.i("YeSDK", "bid+"+bid);
                        Log.i("YeSDK", "activity+"+activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each pass of the loop overwrites the public field o, so the last constructor's result is the
     * one returned.
     */
    public Object getTencentObject() {
        if (getChannelYeSDKPluginInterface() != null) {
            try {
                getInstance().getAppInfo().getYesdkChannelId();
                Class<?> cls = Class.forName("com.peltevan.mtsdk.MTSDK");
                Constructor<?>[] constructors = cls.getDeclaredConstructors();
                //设置构造方法是可访问的
                AccessibleObject.setAccessible(constructors, true);
                for (Constructor<?> constructor : constructors) {
                    if (constructor.isAccessible()) {
                        Object mtsdk = constructor.newInstance();
                        Method method = cls.getMethod("getTencentObject");
                        o = method.invoke(mtsdk);
                        Log.i("YeSDK", "Object+"+o);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On failure or a missing plugin this returns the earlier value of o, which is null until
        // one call succeeds.
        return o;
    }
}
