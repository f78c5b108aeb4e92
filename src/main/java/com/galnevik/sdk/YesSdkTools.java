/*
 * Bridges the YeSDK singleton to Cocos2d-x Lua. Static methods called from Lua forward init,
 * login, logout, pay, exit, role reporting and order checks to the SDK. A single callback
 * registered by setSdkCallBack sends results back to Lua. It picks a Lua global function by action
 * code and a leading "1|", "2|" or "3|" by status 0, 1 or 2, and always posts the call onto the GL
 * thread. Every method reads the shared AppActivity.appActivity. The role methods all write to one
 * RoleInfo object held by the SDK, so later report and level-change calls send whatever fields
 * were last set.
 */
package com.galnevik.sdk;

import android.util.Log;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallback;
import cn.peltevan.yesdk.controllers.entity.PayInfo;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class YesSdkTools {

	/**
	 * Hands the game activity to the SDK singleton; AppActivity.appActivity is read at call time,
	 * so it must already be assigned.
	 */
	public static void setSdkActivity() {
		YeSDK.getInstance().setActivity(AppActivity.appActivity);
	}
	/**
	 * 设置SDK回调方法
	 */
	public static void setSdkCallBack() {
		// One callback handles every action through a chain of independent ifs. An action code
		// other than 1 to 8 or 14, or a status other than 0 to 2, produces no Lua call at all.
		// Example: action 4 with status 1 posts sdkPayCallBack("2|").
		YeSDK.getInstance().setYeSDKCallback(new YeSDKCallback() {
			@Override
			public void callback(int action, int status,
					String message) {
				/**
				 * 初始化操作回调
				 */
				if (action == 1) {
					// The SDK's message text is only logged; Lua receives the status code alone,
					// here and in every other action.
					Log.e("INIT message:", message);
					if (status == 0) {
						// Each Lua call is posted with runOnGLThread so the Lua bridge is used on
						// the Cocos2d-x GL thread, whatever thread delivered the SDK callback.
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkInitCallBack","1|");
							}
						});
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkInitCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkInitCallBack","3|");
							}
						});
					}
				}
				
				/**
				 * 登录操作回调
				 */
				if (action == 2) {
					Log.e("LOGIN message:", message);
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// The uid and token are read from the SDK's user info when the
								// runnable runs on the GL thread, not when the callback fires.
								// With uid "u1" and token "t9", Lua receives "1|u1|t9".
								String platformUid = YeSDK.getInstance().getUserInfo().getPlatformUid();
								String platformToken = YeSDK.getInstance().getUserInfo().getPlatformToken();
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkLoginCallBack","1|"+platformUid+"|"+platformToken);
							}
						});	
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkLoginCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkLoginCallBack","3|");
							}
						});
					}
				}
				
				/**
				 * 登出操作回调
				 */
				if (action == 3) {
					Log.e("LOGOUT message:", message);
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkLogoutCallBack","1|");
							}
						});	
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkLogoutCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkLogoutCallBack","3|");
							}
						});
					}
				}
				
				/**
				 * 支付操作回调
				 */
				if (action == 4) {
					Log.e("PAY message:", message);
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkPayCallBack","1|");
							}
						});	
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkPayCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkPayCallBack","3|");
							}
						});
					}	
				}
				
				/**
				 * 退出操作回调
				 */
				if (action == 5) {
					Log.e("EXIT message:", message);
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkExitCallBack","1|");
							}
						});	
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkExitCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkExitCallBack","3|");
							}
						});
					}
				}
				
				/**
				 * 更多游戏操作回调
				 */
				if (action == 6) {
					Log.e("MORE_GAME message:", message);
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkMoreGameCallBack","1|");
							}
						});
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkMoreGameCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkMoreGameCallBack","3|");
							}
						});
					}
				}
				
				/**
				 * 切换账号操作回调
				 */
				if (action == 7) {
					Log.e("SWITCH_ACCOUNT message:", message);
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkSwitchAccountCallBack","1|");
							}
						});
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkSwitchAccountCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkSwitchAccountCallBack","3|");
							}
						});
					}
				}
				
				/**
				 * 用户中心操作回调
				 */
				if (action == 8) {
					// Unlike the other actions, this branch writes no log line before dispatching
					// to Lua.
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkUserCenterCallBack","1|");
							}
						});
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkUserCenterCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkUserCenterCallBack","3|");
							}
						});
					}
				}
				
				/**
				 * 订单查询操作回调
				 */
				if (action == 14) {
					Log.e("ORDER_CHECK message:", message);
					if (status == 0) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkOrderCheckCallBack","1|");
							}
						});
					}else if (status == 1) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkOrderCheckCallBack","2|");
							}
						});
					}else if (status == 2) {
						AppActivity.appActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("sdkOrderCheckCallBack","3|");
							}
						});
					}
				}
			}
		});
	}
	/**
	 * 初始化YESDK
	 */
	public static void setSdkInit() {
		// init returns nothing to the caller; the Lua side sees results only through the callback
		// set by setSdkCallBack.
		YeSDK.getInstance().init();
	}
	
	/**
	 * 支付操作
	 * @param gameOrderId 下单id
	 * @param gameOrderExtend 下单扩展字段
	 * @param productName 商品名称
	 * @param productId 商品id
	 * @param productPrice 商品价格
	 * @param productCount 商品数量
	 * @param productDesc 商品描述
	 * @param productExtend 商品扩展字段
	 * @param gameOrderDesc 下单描述
	 * @param gameNotifyUrl 通知url
	 */
	public static void setSdkPay(String gameOrderId , String gameOrderExtend , String productName ,String productId, 
			String productPrice,String productCount, String productDesc , String productExtend, 
			String gameOrderDesc,String gameNotifyUrl ){
		// Price and count arrive from Lua as strings and are parsed here: "6.00" becomes 6.0f and
		// "1" becomes 1. A non-numeric string makes parseFloat or parseInt throw
		// NumberFormatException before pay is reached, so no order is sent.
		PayInfo payInfo = new PayInfo();
		payInfo.setGameOrderId(gameOrderId);
		payInfo.setGameOrderExtend(gameOrderExtend);
		payInfo.setProductName(productName);
		payInfo.setProductId(productId);
		payInfo.setProductPrice(Float.parseFloat(productPrice));
		payInfo.setProductCount(Integer.parseInt(productCount));
		payInfo.setProductDesc(productDesc);
		payInfo.setProductExtend(productExtend);
		payInfo.setGameOrderDesc(gameOrderDesc);
		payInfo.setGameNotifyUrl(gameNotifyUrl);
		// pay returns nothing; any outcome reaches Lua only through the registered callback.
		YeSDK.getInstance().pay(payInfo);
	}
	
	/**
	 * 退出游戏
	 */
	public static void setSdkExit() {
		YeSDK.getInstance().exit();
	}
	
	/**登录操作*/
	public static void setSdkLogin() {
		Log.e("INIT message:", "调用渠道登");
		YeSDK.getInstance().login();
	}
	
	/**注销操作*/
	public static void setSdkLogout() {
		YeSDK.getInstance().logout();
	}
	
	/**上报游戏角色信息*/
	public static void setSdkRoleCreate(String roleId , String roleName,
			String serverName , String serverId, String level,
			String createTime ,String lastLoginTime, String extend) {
		// Every field is written into the single RoleInfo object returned by the SDK singleton, so
		// these values remain for later roleReport and roleLevelChange calls.
		YeSDK.getInstance().getRoleInfo().setRoleId(roleId);
		YeSDK.getInstance().getRoleInfo().setRoleName(roleName);
		YeSDK.getInstance().getRoleInfo().setServerName(serverName);
		YeSDK.getInstance().getRoleInfo().setServerId(serverId);
		// level, createTime and lastLoginTime must be numeric strings. A bad value throws
		// NumberFormatException partway through, which leaves the earlier fields already set and
		// calls neither roleCreate nor roleReport.
		YeSDK.getInstance().getRoleInfo().setLevel(Integer.parseInt(level));
		// Both times are taken as milliseconds since the epoch, as Date(long) expects: "1500"
		// gives 1.5 seconds after the epoch, so a value given in seconds is read as a much earlier
		// time.
		YeSDK.getInstance().getRoleInfo().setCreateTime(new Date(Long.parseLong(createTime)));
		YeSDK.getInstance().getRoleInfo().setLastLoginTime(new Date(Long.parseLong(lastLoginTime)));
		YeSDK.getInstance().getRoleInfo().setExtend(extend);
		// roleCreate and then roleReport both act on the role info just set, so one Lua call both
		// creates and reports the role.
		YeSDK.getInstance().roleCreate();
		YeSDK.getInstance().roleReport();
	}
	
	/**
	 * Sets no fields itself; it reports the role info as last left by setSdkRoleCreate or
	 * setSdkRoleLevelChange.
	 */
	public static void setSdkRoleReport(){
		YeSDK.getInstance().roleReport();
	}
	
	public static void setSdkRoleLevelChange(String level) {
		// Only the level is replaced; the other role fields keep their earlier values when
		// roleLevelChange is sent.
		YeSDK.getInstance().getRoleInfo().setLevel(Integer.parseInt(level));
		YeSDK.getInstance().roleLevelChange();
	}
	
	/**
	 * The order id is passed through unchanged, and nothing is returned to the caller here.
	 */
	public static void setSdkOrderCheck(String yesdkOrderId) {
		YeSDK.getInstance().orderCheck(yesdkOrderId);
	}
	
	public static void getAndroidMac(){
		// The id is computed on the calling thread and held in a final local so the runnable can
		// capture it. Lua's getMacCallBack then receives the bare id with no status prefix, unlike
		// the SDK callbacks.
		final String macId = UniqueIdUtil.getUniqueId(AppActivity.appActivity);
		Log.e("getAndroidMac message:","macId"+macId);
		AppActivity.appActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("getMacCallBack",macId);
			}
		});
	}

}
