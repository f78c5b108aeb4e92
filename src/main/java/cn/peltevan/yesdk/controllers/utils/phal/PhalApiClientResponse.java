/*
 * Immutable result of one PhalApiClient request: the status code, the data text and the message
 * taken from the reply, all set once in the constructor.
 */
package cn.peltevan.yesdk.controllers.utils.phal;

/**
 * YeSDK服务器的应答：ret 状态码，data 数据（JSON文本），msg 提示信息
 */
public class PhalApiClientResponse {
    private final int ret;
    private final String data;
    private final String msg;

    public PhalApiClientResponse(int ret, String data, String msg) {
        this.ret = ret;
        this.data = data;
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
