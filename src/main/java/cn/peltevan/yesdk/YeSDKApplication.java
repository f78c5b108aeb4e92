/*
 * Bootstraps the SDK when the app process starts. onCreate installs crash handling, stores app and
 * device info in the YeSDK singleton, and reads the asset peltevan/yesdk/plugin/load.prop to
 * create optional channel and message plugin classes by reflection. It then sends an init request
 * to the server, copies the reply into YeSDK's init info, and only after that calls the plugins'
 * onCreate. Later lifecycle events (onLowMemory, onTerminate, attachBaseContext) are passed on to
 * whichever plugins exist, and the same properties object also supplies the server address.
 */
package cn.peltevan.yesdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.peltevan.yesdk.controllers.base.YeSDKApplicationInterface;
import cn.peltevan.yesdk.controllers.entity.AppInfo;
import cn.peltevan.yesdk.controllers.entity.DeviceInfo;
import cn.peltevan.yesdk.controllers.test.DefaultYeSDKApplicationInterface;
import cn.peltevan.yesdk.controllers.utils.CrashHandler;
import cn.peltevan.yesdk.controllers.utils.phal.PhalApiClient;
import cn.peltevan.yesdk.controllers.utils.phal.PhalApiClientResponse;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 应用程序上下文<br>
 * 1.管理怀抱SDK对象<br>
 * 2.加载应用渠道服务器配置<br>
 * 3.应用初始化渠道服务器信息<br>
 */
public class YeSDKApplication extends Application {
    /**
     * 怀抱服务器地址
     */
    @Deprecated
    public static final String YESDK_SERVER_URL = "https://api.server.example/v2/";

    /**
     * Set only by the constructor, so getInstance returns null until Android has built the
     * application object.
     */
    private static YeSDKApplication instance = null;
    private final String TAG = "YeSDK";
    /**
     * Null until onCreate; once onCreate has run it is never null, because a default replaces a
     * missing or failed plugin.
     */
    private YeSDKApplicationInterface channelApplicationInterface = null;
    /**
     * Has no fallback, so it stays null when the key is absent or loading fails; every use checks
     * for null.
     */
    private YeSDKApplicationInterface messageApplicationInterface = null;
    /**
     * Empty until onCreate loads load.prop, so getYesdkServerUrl called earlier returns the
     * built-in default.
     */
    private Properties yesdkProperties = new Properties();

    /**
     * Android builds the application before any other component, so publishing the instance here
     * lets getInstance work even before onCreate.
     */
    public YeSDKApplication() {
        instance = this;

    }

    /**
     * 获取应用上下文唯一实例对象
     *
     * @return
     */
    public static YeSDKApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 捕获错误并写入日志文件
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        //默认为应用的调试模式跟随怀抱调试模式
        YeSDK.getInstance().setDebug(true);
        // 添加应用信息
        YeSDK.getInstance().setAppInfo(new AppInfo(this));
        // 添加设备信息
        YeSDK.getInstance().setDeviceInfo(new DeviceInfo(this));

        // 添加一个uncaughtException事件捕获代码
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // 在这里写日志
                Log.e(TAG, throwable.getLocalizedMessage(), throwable);
                // 杀死当前进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // 加载渠道信息
        try (InputStream loadProp = getAssets().open("peltevan/yesdk/plugin/load.prop")) {
            // 加载配置文件
            getYesdkProperties().load(loadProp);
            // 创建渠道应用程序接口
            String channelEntryName = getYesdkProperties().getProperty("YeSDK.Channel.Application.Class", null);
            // Each key is optional: a missing key gives null and an empty value is skipped, so no
            // plugin is created for it.
            String messageEntryName = getYesdkProperties().getProperty("YeSDK.Message.Application.Class", null);

            if (channelEntryName != null && channelEntryName.length() > 0) {
                // The class needs a public no-argument constructor. The cast is unchecked, so a
                // class that doesn't implement the interface fails on the assignment and is caught
                // below. Both classes share one try block, so a channel failure also skips the
                // message class.
                Class<YeSDKApplicationInterface> channelClass = (Class<YeSDKApplicationInterface>) Class.forName(channelEntryName);
                channelApplicationInterface = channelClass.newInstance();
            }
            if (messageEntryName != null && messageEntryName.length() > 0) {
                Class<YeSDKApplicationInterface> messageClass = (Class<YeSDKApplicationInterface>) Class.forName(messageEntryName);
                messageApplicationInterface = messageClass.newInstance();
            }
        } catch (Throwable e) {
            // 初始化渠道信息失败
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        // 未配置或加载失败的渠道应用程序接口使用默认接口
        if (channelApplicationInterface == null) {
            channelApplicationInterface = new DefaultYeSDKApplicationInterface();
        }
        // 应用程序接口在此才创建，attachBaseContext 时尚不存在，在此补发基础上下文
        channelApplicationInterface.attachBaseContext(getBaseContext());
        if (messageApplicationInterface != null) {
            messageApplicationInterface.attachBaseContext(getBaseContext());
        }

        // 构造SDK所需的参数信息
        try {
            // The request runs on a worker thread because Android rejects network calls on the
            // main thread. The join below still makes onCreate wait for it to finish.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 怀抱服务器发起请求
                        PhalApiClientResponse phalApiClientResponse = PhalApiClient.create().withHost(getYesdkServerUrl()).withService("YeSDK.InitApp").withParams("yesdkAppId", String.valueOf(YeSDK.getInstance().getAppInfo().getYesdkAppId())).withParams("yesdkAppKey", YeSDK.getInstance().getAppInfo().getYesdkAppKey()).withParams("yesdkAppChannelId", String.valueOf(YeSDK.getInstance().getAppInfo().getYesdkChannelId())).withParams("yesdkAppExtra", String.valueOf(YeSDK.getInstance().getAppInfo().getYesdkExtra())).withParams("yesdkVersionName", YeSDK.getInstance().getAppInfo().getYesdkVersion()).withParams("yesdkAppChannelVersion", channelApplicationInterface.getVersion()).withParams("applicationName", YeSDK.getInstance().getAppInfo().getAppName()).withParams("applicationPackageName", YeSDK.getInstance().getAppInfo().getPackageName()).withParams("applicationVersionName", YeSDK.getInstance().getAppInfo().getVersionName()).withParams("applicationVersionCode", String.valueOf(YeSDK.getInstance().getAppInfo().getVersionCode())).withParams("devicesImei", YeSDK.getInstance().getDeviceInfo().getImei()).withParams("devicesImsi", YeSDK.getInstance().getDeviceInfo().getImsi()).withParams("devicesMacAddress", YeSDK.getInstance().getDeviceInfo().getMac()).withParams("devicesNetType", YeSDK.getInstance().getDeviceInfo().getNetType()).withParams("devicesOsVersion", YeSDK.getInstance().getDeviceInfo().getOsVersion()).withParams("devicesManufacturer", YeSDK.getInstance().getDeviceInfo().getManufacturer()).withParams("devicesModel", YeSDK.getInstance().getDeviceInfo().getModel()).withParams("devicesDisplay", YeSDK.getInstance().getDeviceInfo().getDisplay()).withParams("devicesIpAddress", YeSDK.getInstance().getDeviceInfo().getIp()).withParams("devicesMobile", YeSDK.getInstance().getDeviceInfo().getMobile()).withParams("devicesSsid", YeSDK.getInstance().getDeviceInfo().getSsid()).withParams("devicesResolvingPower", DeviceInfo.getMetrics(YeSDKApplication.this)).withParams("devicesOperatorName", DeviceInfo.getNetworkOperatorName(YeSDKApplication.this)).withParams("devicesSsidOperatingSystem", "Android").request();
                        // The code and message are stored on every reply, whether it succeeds or
                        // not.
                        YeSDK.getInstance().getInitInfo().setErrorCode(phalApiClientResponse.getRet());
                        YeSDK.getInstance().getInitInfo().setErrorMessage(phalApiClientResponse.getMsg());
                        // Only 200 counts as success. Any other value switches the SDK to offline
                        // mode in the else branch.
                        if (phalApiClientResponse.getRet() == 200) {
                            // 初始化成功
                            JSONObject jsonObject = new JSONObject(phalApiClientResponse.getData());

                            // 获取渠道应用需要的信息
                            String onlineConfigString = jsonObject.optString("onlineConfig");
                            // 渠道ID
                            int yesdkAppChannelId = jsonObject.optInt("yesdkAppChannelId");
                            // onlineConfig is a JSON string nested inside data, so it is parsed a
                            // second time. optString gives "" when the key is missing, and the
                            // length check then skips the block. This also leaves the channel id
                            // unchanged.
                            if (onlineConfigString != null && onlineConfigString.length() > 0) {
                                JSONObject onlineJsonObject = new JSONObject(jsonObject.optString("onlineConfig"));
                                // 获取渠道ID
                                YeSDK.getInstance().getAppInfo().setYesdkChannelId(yesdkAppChannelId);
                                // 获取服务器通知地址
                                YeSDK.getInstance().getInitInfo().setNotifyUri(onlineJsonObject.optString("notify_url"));
                                // 横竖屏,表示游戏是否是横版
                                YeSDK.getInstance().getInitInfo().setLandscape(onlineJsonObject.optBoolean("isLandscape"));
                                // 如果服务器配置了YeSDK调试模式，将调试模式设置到本地
                                if (onlineJsonObject.has("isDebug")) {
                                    // getBoolean throws if the value is not a boolean; that lands
                                    // in the catch below and sets offline mode.
                                    YeSDK.getInstance().getInitInfo().setDebug(onlineJsonObject.getBoolean("isDebug"));
                                    YeSDK.getInstance().setDebug(onlineJsonObject.getBoolean("isDebug"));
                                }
                                // 拷贝ONLINE
                                YeSDK.getInstance().getInitInfo().setInitJsonObject(onlineJsonObject);
                                Log.i(TAG, "yesdkAppChannelId" + yesdkAppChannelId);
                            }
                            // Stored even when onlineConfig is empty, as long as the reply code
                            // was 200.
                            YeSDK.getInstance().getInitInfo().setInitUnique(jsonObject.optString("initUnique"));
                            YeSDK.getInstance().getYeSDKLog().debug("初始化信息:" + YeSDK.getInstance().getInitInfo().getInitJsonObject().toString());
                        } else {
                            // 初始化失败
                            YeSDK.getInstance().getInitInfo().setOfflineMode(true);
                            YeSDK.getInstance().getYeSDKLog().debug("初始化[失败]: ", YeSDK.getInstance().getInitInfo().toString());
                        }
                    } catch (final Throwable e) {
                        // Any failure in building the request, the request itself or parsing
                        // leaves offline mode on and replaces the stored message with the
                        // exception's text.
                        YeSDK.getInstance().getInitInfo().setOfflineMode(true);
                        YeSDK.getInstance().getYeSDKLog().error(e);
                        YeSDK.getInstance().getInitInfo().setErrorMessage(e.getLocalizedMessage());
                    }
                }
            });
            thread.start();
            // Blocks onCreate until the request thread ends, so the plugin onCreate calls below
            // always see the final init info.
            thread.join();
        } catch (Throwable e) {
            // Covers failures to start or join the thread, such as an interrupt while waiting.
            YeSDK.getInstance().getInitInfo().setOfflineMode(true);
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        // 渠道应用程序接口回调
        if (channelApplicationInterface != null) {
            // Plugins start last, after the init info and offline mode are settled.
            channelApplicationInterface.onCreate();
        }
        if (messageApplicationInterface != null) {
            messageApplicationInterface.onCreate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (channelApplicationInterface != null) {
            channelApplicationInterface.onLowMemory();
        }
        if (messageApplicationInterface != null) {
            messageApplicationInterface.onLowMemory();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Relays only to interfaces that already exist.
        if (channelApplicationInterface != null) {
            channelApplicationInterface.attachBaseContext(base);
        }
        if (messageApplicationInterface != null) {
            messageApplicationInterface.attachBaseContext(base);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (channelApplicationInterface != null) {
            channelApplicationInterface.onTerminate();
        }
        if (messageApplicationInterface != null) {
            messageApplicationInterface.onTerminate();
        }
    }

    /**
     * Returns the live object, so changes made through it affect later getYesdkServerUrl results.
     */
    public Properties getYesdkProperties() {
        return yesdkProperties;
    }

    public YeSDKApplicationInterface getChannelApplicationInterface() {
        return channelApplicationInterface;
    }

    public YeSDKApplicationInterface getMessageApplicationInterface() {
        return messageApplicationInterface;
    }

    /**
     * For example, with YeSDK.Server.Url set in load.prop, that value is used; without it, the
     * constant above is returned.
     */
    public String getYesdkServerUrl() {
        // 服务器地址来自 load.prop 的 YeSDK.Server.Url，未配置时使用默认地址
        return getYesdkProperties().getProperty("YeSDK.Server.Url", YESDK_SERVER_URL);
    }
}
