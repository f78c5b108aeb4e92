/*
 * Gives a Cocos2d-x game the same YeSDK lifecycle bridge by extending Cocos2dxActivity instead of
 * Activity. onCreate registers this activity and this callback with the singleton before
 * forwarding onCreate. The other lifecycle overrides run the Cocos2d-x super method first and then
 * pass the event to YeSDK. As the YeSDKCallback, it shows each result in a modal dialog only when
 * YeSDK is in debug mode.
 */
package cn.peltevan.yesdk.controllers.platform.cocos2d;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 基于Cocos2dx的核心调用
 */
public class YeSDKCocos2dxActivity extends Cocos2dxActivity implements YeSDKCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These registrations must come before YeSDK.onCreate so that call already sees this
		// activity and callback.
		YeSDK.getInstance().setActivity(this);
		YeSDK.getInstance().setYeSDKCallback(this);
		YeSDK.getInstance().onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code, result code and Intent are passed on unchanged, so YeSDK handles the
		// results of activities it started.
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
		// Outside debug mode callbacks are silently ignored here.
		if (YeSDK.getInstance().isDebug()) {
			// 在UI线程中弹出调试信息
			YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A message of null is appended as the text "null"; each of the three values
					// ends in a newline.
					StringBuilder builder = new StringBuilder();
					builder.append("操作: ").append(action).append("\n");
					builder.append("状态: ").append(status).append("\n");
					builder.append("拓展: ").append(message).append("\n");

					// 弹出警告框 -->
					AlertDialog.Builder dialog = new AlertDialog.Builder(YeSDK.getInstance().getActivity());
					dialog.setTitle("提示");
					dialog.setMessage(builder.toString());
					dialog.setPositiveButton(android.R.string.ok, null);
					// With cancel disabled, the dialog closes only through the OK button, whose
					// null listener just dismisses it.
					dialog.setCancelable(false);
					dialog.create().show();
					// <--
				}
			});
		}
	}
}
