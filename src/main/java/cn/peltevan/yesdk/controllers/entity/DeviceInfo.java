/*
 * Takes a snapshot of device and network facts in the constructor and exposes it through getters
 * and JSON. Each value passes through value(), so a null from the system becomes NULL_STRING. Each
 * telephony, network and Wi-Fi read sits in its own try block, so a denied permission or a missing
 * service blanks only the fields read in that block. Two static helpers read the screen size and
 * the operator name on demand without building an instance.
 */
package cn.peltevan.yesdk.controllers.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.peltevan.yesdk.controllers.define.YeSDKConstants;
import cn.peltevan.yesdk.controllers.utils.JSON;

import org.json.JSONObject;

/**
 * 设备信息实体类。设备拒绝或没有的值为 NULL_STRING
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfo {
	private String imei = YeSDKConstants.NULL_STRING;
	private String imsi = YeSDKConstants.NULL_STRING;
	private String mac = YeSDKConstants.NULL_STRING;
	private String netType = YeSDKConstants.NULL_STRING;
	private String osVersion = YeSDKConstants.NULL_STRING;
	private String manufacturer = YeSDKConstants.NULL_STRING;
	private String model = YeSDKConstants.NULL_STRING;
	private String display = YeSDKConstants.NULL_STRING;
	private String ip = YeSDKConstants.NULL_STRING;
	private String mobile = YeSDKConstants.NULL_STRING;
	private String ssid = YeSDKConstants.NULL_STRING;

	/**
	 * 构造函数，从系统读取设备信息
	 * 
	 * @param context
	 */
	public DeviceInfo(Context context) {
		osVersion = value(Build.VERSION.RELEASE);
		manufacturer = value(Build.MANUFACTURER);
		model = value(Build.MODEL);
		display = value(Build.DISPLAY);
		// This line is not wrapped in a try: if getSystemService returns null, each call below
		// throws inside its own try block, and only imei, imsi and mobile stay empty.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = value(telephonyManager.getDeviceId());
		} catch (Exception e) {
		}
		try {
			imsi = value(telephonyManager.getSubscriberId());
		} catch (Exception e) {
		}
		try {
			mobile = value(telephonyManager.getLine1Number());
		} catch (Exception e) {
		}
		try {
			// getActiveNetworkInfo returns null when no network is active. The
			// NullPointerException on the next line is then caught, and netType stays empty.
			NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			netType = value(networkInfo.getTypeName());
		} catch (Exception e) {
		}
		try {
			// If any step in this block throws, the fields assigned before the failure keep their
			// values and the later ones stay NULL_STRING.
			WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			mac = value(wifiInfo.getMacAddress());
			ssid = value(wifiInfo.getSSID());
			int address = wifiInfo.getIpAddress();
			// getIpAddress gives 0 when there is no Wi-Fi address, so ip stays empty instead of
			// becoming 0.0.0.0.
			if (address != 0) {
				// The int holds the address low byte first, so 0x04030201 gives 1.2.3.4. The shift
				// is arithmetic, but & 0xff drops the copied sign bits of a negative int.
				ip = (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >> 24 & 0xff);
			}
		} catch (Exception e) {
		}
	}

	private static String value(String value) {
		return value == null ? YeSDKConstants.NULL_STRING : value;
	}

	/**
	 * 屏幕分辨率，格式 宽x高
	 */
	public static String getMetrics(Context context) {
		// A device of 1080 by 1920 pixels gives 1080x1920. Any failure while reading the metrics
		// gives NULL_STRING.
		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return metrics.widthPixels + "x" + metrics.heightPixels;
		} catch (Exception e) {
			return YeSDKConstants.NULL_STRING;
		}
	}

	/**
	 * 运营商名称
	 */
	public static String getNetworkOperatorName(Context context) {
		// value() covers a null operator name. The catch covers a missing telephony service.
		try {
			return value(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
		} catch (Exception e) {
			return YeSDKConstants.NULL_STRING;
		}
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMac() {
		return mac;
	}

	public String getNetType() {
		return netType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getDisplay() {
		return display;
	}

	public String getIp() {
		return ip;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSsid() {
		return ssid;
	}

	// Serialises every instance field by reflection, so the JSON keys are the field names.
	public JSONObject toJSON() {
		return JSON.BeanToJson(this);
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
