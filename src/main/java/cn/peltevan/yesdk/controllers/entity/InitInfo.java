/*
 * Mutable holder for the outcome and settings of SDK initialization. It holds an error code and
 * message, flags for orientation, debug and offline mode, a notify address, a unique value and the
 * raw server configuration object. Every field starts at zero, false, NULL_STRING or an empty
 * JSONObject, so no getter returns null unless a setter stored one.
 */
package cn.peltevan.yesdk.controllers.entity;

import cn.peltevan.yesdk.controllers.define.YeSDKConstants;
import cn.peltevan.yesdk.controllers.utils.JSON;

import org.json.JSONObject;

/**
 * 初始化信息实体类
 */
public class InitInfo {
	private int errorCode = 0;
	private String errorMessage = YeSDKConstants.NULL_STRING;
	private String notifyUri = YeSDKConstants.NULL_STRING;
	private boolean landscape = false;
	private boolean debug = false;
	/**
	 * getMoreGameUri reads this object directly, so it needs a non-null value. toJSON nests it as
	 * an object, not as a string.
	 */
	private JSONObject initJsonObject = new JSONObject();
	private String initUnique = YeSDKConstants.NULL_STRING;
	private boolean offlineMode = false;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public JSONObject getInitJsonObject() {
		return initJsonObject;
	}

	public void setInitJsonObject(JSONObject initJsonObject) {
		this.initJsonObject = initJsonObject;
	}

	public String getInitUnique() {
		return initUnique;
	}

	public void setInitUnique(String initUnique) {
		this.initUnique = initUnique;
	}

	public boolean getOfflineMode() {
		return offlineMode;
	}

	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	/**
	 * 更多游戏地址，来自服务器在线配置的 more_game_url
	 */
	public String getMoreGameUri() {
		// optString gives an empty string when more_game_url is absent, so callers get empty text
		// instead of null.
		return initJsonObject.optString("more_game_url");
	}

	public JSONObject toJSON() {
		return JSON.BeanToJson(this);
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
