/* Stand-in for Unity's player activity: the Unity engine is not rebuilt, so this is a plain Activity. */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
