/*
 * Gathers the host app's identity and SDK settings once, in the constructor, and then serves them
 * through getters and setters. Name, package and version come from the PackageManager. App id, key
 * and channel id come from manifest meta-data. The extra string comes from ChannelUtil, or from
 * meta-data when ChannelUtil gives nothing. Any exception in the constructor is caught by the
 * outer try and logged through YeSDK, including the RuntimeExceptions thrown for manifest keys.
 * The object is then still created, with the fields set before the failure and defaults for the
 * rest. toJSON and toString serialize whatever the fields hold at call time.
 */
package cn.peltevan.yesdk.controllers.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.define.YeSDKConstants;
import cn.peltevan.yesdk.controllers.utils.ChannelUtil;
import cn.peltevan.yesdk.controllers.utils.JSON;

import org.json.JSONObject;

/**
 * 应用信息实体类定义
 */
@SuppressLint("NewApi")
public class AppInfo {
	/**
	 * Every String field starts as YeSDKConstants.NULL_STRING and every int as 0, and keeps that
	 * value if the constructor stops before reaching its setter.
	 */
	private String appName = YeSDKConstants.NULL_STRING;
	private String packageName = YeSDKConstants.NULL_STRING;
	private int versionCode = 0;
	private String versionName = YeSDKConstants.NULL_STRING;

	/**
	 * These five fields are the SDK configuration; all but the version are read from manifest
	 * meta-data in the constructor.
	 */
	private int yesdkAppId = 0;
	private int yesdkChannelId = 0;
	private String yesdkAppKey = YeSDKConstants.NULL_STRING;
	private String yesdkVersion = YeSDKConstants.NULL_STRING;
	private String yesdkExtra = YeSDKConstants.NULL_STRING;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AppInfo(Context context) {
		// Package-derived fields are set before any meta-data read, so a later failure still
		// leaves name, package and version filled in.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// GET_META_DATA is required here; without it applicationInfo.metaData is null and every
			// manifest read below fails.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			setAppName(context.getApplicationInfo().loadLabel(packageManager).toString());
			setPackageName(context.getPackageName());
			setVersionCode(packageInfo.versionCode);
			setVersionName(packageInfo.versionName);

			// The SDK version is a fixed literal here, not read from the manifest.
			setYesdkVersion("2.0.4");
			try {
				// A missing key does not throw, because Bundle.getInt returns the default 0; this
				// catch fires only if the read itself throws, e.g. when metaData is null. The
				// outer catch then logs it and skips every later read.
				setYesdkAppId(applicationInfo.metaData.getInt("YESDK_APP_ID", 0));
			} catch (Exception e) {
				throw new RuntimeException("请在AndroidManifest.xml中设置YESDK_APP_ID");
			}
			try {
				// Bundle.getString with a null default means an absent key stores null, not
				// NULL_STRING.
				setYesdkAppKey(applicationInfo.metaData.getString("YESDK_APPKEY", null));

			} catch (Exception e) {
				throw new RuntimeException("请在AndroidManifest.xml中设置YESDK_APPKEY");
			}
			try {
				setYesdkChannelId(applicationInfo.metaData.getInt("YESDK_CHANNEL_ID", 0));
			} catch (Exception e) {
				throw new RuntimeException("请在AndroidManifest.xml中设置YESDK_CHANNEL_ID");
			}
			// Exceptions in this block are swallowed without logging, and yesdkExtra keeps its
			// previous value.
			try {
				String channel= ChannelUtil.getChannel(context);
				Log.i("YeSDK", "YeSDKchannel"+channel);
				// 如果渠道包没有配置，那么我们就从AndroidManifest.xml获取
				if(TextUtils.isEmpty(channel))
				{
					// TextUtils.isEmpty is true for both null and "", so either one from
					// ChannelUtil falls back to the manifest's YESDK_EXTRA.
					setYesdkExtra(applicationInfo.metaData.getString("YESDK_EXTRA", null));
				}
				else //如果渠道包配置了，那么就以渠道包的为准。
				{
					setYesdkExtra(channel);
					Log.i("YeSDK", "YeSDKchannel"+channel);
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			// Logging goes through YeSDK.getInstance(), so the singleton must be usable whenever
			// an AppInfo is constructed.
			YeSDK.getInstance().getYeSDKLog().error(e);
		}
	}

	/**
	 * 获应用名称
	 * 
	 * @return
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * 设置应用名称
	 * 
	 * @param appName
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * 获取应用包名
	 * 
	 * @return
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * 设置应用包名
	 * 
	 * @param packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 获取应用版本号
	 * 
	 * @return
	 */
	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * 设置应用版本号
	 * 
	 * @param versionCode
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * 获取应用版本名称
	 * 
	 * @return
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * 设置应用版本名称
	 * 
	 * @param versionName
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * 获取YesdkAppId
	 * 
	 * @return
	 */
	public int getYesdkAppId() {
		return yesdkAppId;
	}

	/**
	 * 设置YesdkAppId
	 * 
	 * @param yesdkAppId
	 */
	public void setYesdkAppId(int yesdkAppId) {
		this.yesdkAppId = yesdkAppId;
	}

	/**
	 * 获取sdk版本
	 * 
	 * @return
	 */
	public String getYesdkVersion() {
		return yesdkVersion;
	}

	/**
	 * 设置sdk版本
	 * 
	 * @param yesdkVersion
	 */
	public void setYesdkVersion(String yesdkVersion) {
		this.yesdkVersion = yesdkVersion;
	}

	/**
	 * 获取YesdkChannelId
	 * 
	 * @return
	 */
	public int getYesdkChannelId() {
		return yesdkChannelId;
	}

	/**
	 * 设置YesdkChannelId
	 * 
	 * @param yesdkChannelId
	 */
	public void setYesdkChannelId(int yesdkChannelId) {
		this.yesdkChannelId = yesdkChannelId;
	}

	/**
	 * 获取YesdkExtra
	 * 
	 * @return
	 */
	public String getYesdkExtra() {
		return yesdkExtra;
	}

	/**
	 * 设置YesdkExtra
	 * 
	 * @param yesdkExtra
	 */
	public void setYesdkExtra(String yesdkExtra) {
		this.yesdkExtra = yesdkExtra;
	}

	/**
	 * 转换成JSONObject对象
	 * 
	 * @return
	 */
	public JSONObject toJSON() {
		// Serialization goes through JSON.BeanToJson on this instance, so the output reflects any
		// setter calls made after construction.
		return JSON.BeanToJson(this);
	}

	/**
	 * 获取游戏标识Key
	 * 
	 * @return
	 */
	public String getYesdkAppKey() {
		return yesdkAppKey;
	}

	/**
	 * 设置游戏标识Key
	 * 
	 * @param yesdkAppKey
	 */
	public void setYesdkAppKey(String yesdkAppKey) {
		this.yesdkAppKey = yesdkAppKey;
	}

	/**
	 * 输出应用信息的JSON格式字符串
	 */
	@Override
	public String toString() {
		// Logging an AppInfo therefore prints its JSON form.
		return toJSON().toString();
	}
}
