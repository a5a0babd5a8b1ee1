// Stand-in for Unity's UnityPlayer (the engine that hosts the plug-in): only what the plug-in calls.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;
	
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		// Only logs; Unity delivers the message to the game object.
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
