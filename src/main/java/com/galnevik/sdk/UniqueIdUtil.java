/*
 * Returns a per-device identifier. It is the system ANDROID_ID when that is non-empty; otherwise
 * it is a random UUID, created on first use and stored in private SharedPreferences so later calls
 * return the same value.
 */
package com.galnevik.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：优先使用 ANDROID_ID，没有时生成一个 UUID 并保存
 */
public class UniqueIdUtil {
	private static final String PREFERENCES = "YeSDK";
	private static final String KEY = "YeSDKUniqueId";

	public static String getUniqueId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId)) {
			return androidId;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String uniqueId = preferences.getString(KEY, null);
		if (uniqueId == null) {
			uniqueId = UUID.randomUUID().toString();
			// commit writes synchronously, so the new id is saved before it is returned. The
			// stored id is used only while ANDROID_ID is empty.
			preferences.edit().putString(KEY, uniqueId).commit();
		}
		return uniqueId;
	}
}
