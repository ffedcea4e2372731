package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: only the static
 * currentActivity that the engine sets to its main activity.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
