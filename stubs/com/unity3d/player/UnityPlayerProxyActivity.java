/*
 * Stand-in for the Unity engine's activity, which is not rebuilt here: an empty Activity that
 * PushActivity hands off to.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Has no body, unlike Unity's, which starts the player activity and finishes.
 */
public class UnityPlayerProxyActivity extends Activity {
}
