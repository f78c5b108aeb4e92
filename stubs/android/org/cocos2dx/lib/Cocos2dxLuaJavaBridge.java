/*
 * Stand-in for Cocos2d-x's Lua bridge. No Lua runs here: each call is logged under the tag
 * "Cocos2dxLuaJavaBridge" as "function(value)", which shows what Lua would have received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaGlobalFunctionWithString(String function, String value) {
        Log.i(TAG, function + "(" + value + ")");
    }
}
