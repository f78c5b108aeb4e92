/*
 * Ties the YeSDK singleton to a plain Android Activity's lifecycle. onCreate first registers this
 * activity and this callback with YeSDK, then forwards onCreate. Every other lifecycle override
 * calls super first and then forwards the same event with the same arguments. As the
 * YeSDKCallback, it shows each callback's action, status and message in a modal dialog, but only
 * in debug mode.
 */
package cn.peltevan.yesdk.controllers.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallback;

/**
 * 基于原生Activity的核心调用（Android）
 */
public class YeSDKActivity extends Activity implements
		YeSDKCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both registrations come before YeSDK.onCreate, so anything that call does can already
		// reach this activity and callback.
		YeSDK.getInstance().setActivity(this);
		YeSDK.getInstance().setYeSDKCallback(this);
		YeSDK.getInstance().onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YeSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YeSDK.getInstance().onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YeSDK.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YeSDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YeSDK.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		YeSDK.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		YeSDK.getInstance().onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YeSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void callback(final int action, final int status, final String message) {
		// Outside debug mode the callback does nothing at all.
		if (YeSDK.getInstance().isDebug()) {
			// 在UI线程中弹出调试信息
			YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// For example action 1, status 0 and message "ok" give three lines "操作: 1",
					// "状态: 0", "拓展: ok"; a null message is appended as the text "null".
					StringBuilder builder = new StringBuilder();
					builder.append("操作: ").append(action).append("\n");
					builder.append("状态: ").append(status).append("\n");
					builder.append("拓展: ").append(message).append("\n");

					// 弹出警告框 -->
					AlertDialog.Builder dialog = new AlertDialog.Builder(YeSDK.getInstance().getActivity());
					dialog.setTitle("提示");
					dialog.setMessage(builder.toString());
					dialog.setPositiveButton(android.R.string.ok, null);
					// Not cancelable, so back or an outside tap won't close it; only the OK
					// button, whose null listener just dismisses, does.
					dialog.setCancelable(false);
					dialog.create().show();
					// <--
				}
			});
		}
	}
}
