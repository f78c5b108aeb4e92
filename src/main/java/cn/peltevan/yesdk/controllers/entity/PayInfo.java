/*
 * Mutable description of one purchase, handed to a plugin's pay. It holds the game's product and
 * order fields, the channel's product id, the SDK's own order id, the online configuration, and an
 * error code and message. Strings start as NULL_STRING, numbers as zero and the configuration as
 * an empty JSONObject. toJSON reflects over the declared fields, so a newly added field shows up
 * in the JSON without further code.
 */
package cn.peltevan.yesdk.controllers.entity;

import cn.peltevan.yesdk.controllers.define.YeSDKConstants;
import cn.peltevan.yesdk.controllers.utils.JSON;

import org.json.JSONObject;

/**
 * 支付信息实体类
 */
public class PayInfo {
	private String productId = YeSDKConstants.NULL_STRING;
	private String productName = YeSDKConstants.NULL_STRING;
	private String productDesc = YeSDKConstants.NULL_STRING;
	/**
	 * JSONObject rejects NaN and infinite numbers. With such a price, BeanToJson swallows the
	 * exception, and productPrice is missing from the JSON while the other fields remain.
	 */
	private float productPrice = 0;
	/**
	 * Starts at 0 like the price. These setters accept any value, including negative ones.
	 */
	private int productCount = 0;
	private String productExtend = YeSDKConstants.NULL_STRING;
	private String gameOrderId = YeSDKConstants.NULL_STRING;
	private String gameOrderExtend = YeSDKConstants.NULL_STRING;
	private String gameOrderDesc = YeSDKConstants.NULL_STRING;
	private String gameNotifyUrl = YeSDKConstants.NULL_STRING;
	private String channelProductId = YeSDKConstants.NULL_STRING;
	/**
	 * Kept apart from gameOrderId. The plugin's orderCheck takes this id as its argument.
	 */
	private String yesdkOrderId = YeSDKConstants.NULL_STRING;
	/**
	 * Held as a JSONObject, so toJSON nests it as an object instead of quoting it as text.
	 */
	private JSONObject onlineConfig = new JSONObject();
	private int errorCode = 0;
	/**
	 * Paired with errorCode, which starts at 0, and stays NULL_STRING until a setter fills it.
	 */
	private String errorMessage = YeSDKConstants.NULL_STRING;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public String getProductExtend() {
		return productExtend;
	}

	public void setProductExtend(String productExtend) {
		this.productExtend = productExtend;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getGameOrderExtend() {
		return gameOrderExtend;
	}

	public void setGameOrderExtend(String gameOrderExtend) {
		this.gameOrderExtend = gameOrderExtend;
	}

	public String getGameOrderDesc() {
		return gameOrderDesc;
	}

	public void setGameOrderDesc(String gameOrderDesc) {
		this.gameOrderDesc = gameOrderDesc;
	}

	public String getGameNotifyUrl() {
		return gameNotifyUrl;
	}

	public void setGameNotifyUrl(String gameNotifyUrl) {
		this.gameNotifyUrl = gameNotifyUrl;
	}

	public String getChannelProductId() {
		return channelProductId;
	}

	public void setChannelProductId(String channelProductId) {
		this.channelProductId = channelProductId;
	}

	public String getYesdkOrderId() {
		return yesdkOrderId;
	}

	public void setYesdkOrderId(String yesdkOrderId) {
		this.yesdkOrderId = yesdkOrderId;
	}

	public JSONObject getOnlineConfig() {
		return onlineConfig;
	}

	public void setOnlineConfig(JSONObject onlineConfig) {
		this.onlineConfig = onlineConfig;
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
	 * The JSON keys match the field names exactly, so renaming a field changes the output.
	 */
	public JSONObject toJSON() {
		return JSON.BeanToJson(this);
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
