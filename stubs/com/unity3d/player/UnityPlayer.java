/*
 * Stand-in for the Unity engine's player, not Unity itself: an empty view in place of the game,
 * currentActivity for the game's scripts, and UnitySendMessage, which logs what the game would
 * receive under the tag "UnitySendMessage" as "object.method: message".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static final String TAG = "UnitySendMessage";

	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + ": " + message);
	}
}
