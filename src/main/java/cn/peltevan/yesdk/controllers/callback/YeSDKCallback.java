package cn.peltevan.yesdk.controllers.callback;

/**
 * YeSDK结果回调。action: 1初始化 2登录 3登出 4支付 5退出 6更多游戏 7切换帐号 8用户中心 14订单查询；
 * status: 0成功 1失败 2取消
 */
public interface YeSDKCallback {
    void callback(int action, int status, String message);
}
