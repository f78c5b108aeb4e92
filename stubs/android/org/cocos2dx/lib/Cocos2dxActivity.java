/*
 * Stand-in for Cocos2d-x's Cocos2dxActivity. There is no GL thread here, so runOnGLThread runs the
 * Runnable on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
