package com.beldavan.unityplugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Reaches Unity for both managers: its current Activity and its messages back to the game.
 */
public class Utility
{
	/**
	 * Only GetInstance creates the single instance that UnitySendMessage needs.
	 */
	private Utility()
	{
	}
	
	private static Utility instance;
	
	public static Utility GetInstance()
	{
		if(instance == null)
		{
			instance = new Utility();
		}

		return instance;
	}
	
	/**
	 * Reads UnityPlayer.currentActivity at each call, so a replaced Activity is seen at once.
	 */
	public static Activity GetActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	public void UnitySendMessage(String gameObject, String method, String message)
	{
		UnityPlayer.UnitySendMessage(gameObject, method, message);
	}
}
