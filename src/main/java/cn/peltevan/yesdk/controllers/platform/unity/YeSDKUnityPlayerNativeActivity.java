/*
 * Hosts the Unity player and connects it to the YeSDK singleton. onCreate registers this activity
 * as both the SDK's activity and its result callback before YeSDK.onCreate runs. Each other
 * lifecycle override calls super first and then forwards the same event to YeSDK. callback
 * receives (action, status, message) results and, only in debug mode, shows them in a dialog.
 */
package cn.peltevan.yesdk.controllers.platform.unity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallback;

import com.unity3d.player.UnityPlayerNativeActivity;

public class YeSDKUnityPlayerNativeActivity extends UnityPlayerNativeActivity implements YeSDKCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations come before YeSDK.onCreate, so anything it triggers can already reach
        // this activity through getActivity and report back through getYeSDKCallback.
        YeSDK.getInstance().setActivity(this);
        YeSDK.getInstance().setYeSDKCallback(this);
        YeSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Unity activity handles the result first, then YeSDK gets the same request code,
        // result code and intent unchanged.
        YeSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YeSDK.getInstance().onNewIntent(intent);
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
    public void callback(final int action, final int status, final String message) {
        // When isDebug is false, this callback does nothing, so results go nowhere visible.
        if (YeSDK.getInstance().isDebug()) {
            // Android dialogs must be built on the UI thread, so posting through runOnUiThread
            // lets callback be invoked from any thread.
            YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder builder = new StringBuilder();
                    builder.append("操作: ").append(action).append("\n");
                    builder.append("状态: ").append(status).append("\n");
                    builder.append("拓展: ").append(message).append("\n");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(YeSDK.getInstance().getActivity());
                    dialog.setTitle("提示");
                    dialog.setMessage(builder.toString());
                    dialog.setPositiveButton(android.R.string.ok, null);
                    // The dialog cannot be dismissed with back or an outside tap, only with OK, so
                    // each result stays on screen until acknowledged.
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            });
        }
    }
}
