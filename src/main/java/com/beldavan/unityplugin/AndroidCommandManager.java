/*
 * Keeps one lazily created instance holding the Activity taken from Utility, and exposes static
 * commands that each check for that Activity and then post a single action to its UI thread:
 * finishing it, exiting with status -1, killing the current process, or moving its task to the
 * back. When no Activity can be found, each command does nothing.
 */
package com.beldavan.unityplugin;

import android.app.Activity;

public class AndroidCommandManager
{
	private AndroidCommandManager()
	{
	}
	
	private static AndroidCommandManager instance;
	
	public static AndroidCommandManager GetInstance()
	{
		if(instance == null)
		{
			instance = new AndroidCommandManager();
			
			instance.activity = Utility.GetActivity();
		}

		return instance;
	}
	
	public static Activity GetActivity()
	{
		Activity act = null;
		if(GetInstance() == null)
		{
		}
		else
		{
			// A null cached Activity is looked up again on each call, so a null at creation time
			// does not stick.
			if( GetInstance().activity == null)
			{
				GetInstance().activity = Utility.GetActivity();
			}
			act = GetInstance().activity;
		}

		return act;
	}
	private Activity activity;
	
	public static void OnDestroy()
	{
		if(GetActivity()!= null)
		{
			GetActivity().runOnUiThread(new Runnable() {
				public void run()
				{
					GetActivity().finish();
				}
			});
		}
	}

	public static void Exit()
	{
		if( GetActivity() != null )
		{
			GetActivity().runOnUiThread(new Runnable() {
				public void run()
				{
					System.exit(-1);
				}
			});
		}
	}

	public static void KillProcess()
	{
		if( GetActivity() != null )
		{
			GetActivity().runOnUiThread(new Runnable() {
				public void run()
				{
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
	}
	
	public static void OnPause()
	{
		if( GetActivity() != null )
		{
			GetActivity().runOnUiThread(new Runnable() {
				public void run()
				{
					GetActivity().moveTaskToBack(true);
				}
			});
		}
	}
}
