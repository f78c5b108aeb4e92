package cn.peltevan.yesdk.controllers.define;

/**
 * YeSDK常量定义
 */
public class YeSDKConstants {
    /**
     * 空字符串，实体字段的默认值
     */
    public static final String NULL_STRING = "";
}
