/*
 * Holds a user's platform-side identity and the status of the operation that filled it: uid, user
 * name, token, version, extend string, login key, error code and message, plus an optional raw
 * JSONObject. All members are plain getters and setters with no checks. toJSON serializes the bean
 * through JSON.BeanToJson, and toString returns that JSON text.
 */
package cn.peltevan.yesdk.controllers.entity;

import cn.peltevan.yesdk.controllers.define.YeSDKConstants;
import cn.peltevan.yesdk.controllers.utils.JSON;

import org.json.JSONObject;

/**
 * 用户信息实体类
 */
public class UserInfo {
	/**
	 * Each String field defaults to YeSDKConstants.NULL_STRING until its setter runs, so an unset
	 * field is never null unless a caller passes null.
	 */
	private String loginUnique = YeSDKConstants.NULL_STRING;

	private String platformUid = YeSDKConstants.NULL_STRING;
	/**
	 * 渠道版本号
	 */
	private String platformversion=YeSDKConstants.NULL_STRING;
	private String platformUserName = YeSDKConstants.NULL_STRING;
	private String platformToken = YeSDKConstants.NULL_STRING;
	
	private String platformExtend=YeSDKConstants.NULL_STRING;
	
	public String getPlatformExtend() {
		return platformExtend;
	}

	public void setPlatformExtend(String extend) {
		this.platformExtend = extend;
	}

	/**
	 * errorCode stays 0 and errorMessage stays NULL_STRING until a setter changes them.
	 */
	private int errorCode = 0;
	private String errorMessage = YeSDKConstants.NULL_STRING;
	/**
	 * Unlike the String fields this defaults to null, so callers of getJsonObject must handle
	 * null.
	 */
	private JSONObject jsonObject=null;
 public String getPlatformversion() {
		return platformversion;
	}

	public void setPlatformversion(String platformversion) {
		this.platformversion = platformversion;
	}

	public String getLoginUnique() {
		return loginUnique;
	}

	public void setLoginUnique(String loginUnique) {
		this.loginUnique = loginUnique;
	}

	public String getPlatformUid() {
		return platformUid;
	}

	public void setPlatformUid(String platformUid) {
		this.platformUid = platformUid;
	}

	public String getPlatformUserName() {
		return platformUserName;
	}

	public void setPlatformUserName(String platformUserName) {
		this.platformUserName = platformUserName;
	}

	public String getPlatformToken() {
		return platformToken;
	}

	public void setPlatformToken(String platformToken) {
		this.platformToken = platformToken;
	}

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

	/**
	 * toString depends on this, so both reflect the current field values.
	 */
	public JSONObject toJSON() {
		return JSON.BeanToJson(this);
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
