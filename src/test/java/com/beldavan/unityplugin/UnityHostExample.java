/*
 * Plays Unity's part for hand-run checks: after each call it runs the main looper and prints only
 * the Ads and Unity log entries that call added. At the end it prints whether the Activity is
 * finishing, whether its task was moved to back, and whether the process was killed.
 */
package com.beldavan.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import com.unity3d.player.UnityPlayer;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Does Unity's part: sets its current Activity, then calls the plug-in's static methods named in
 * -Dcalls="Class.Method(arg,arg);..." by reflection, as CallStatic does, and prints what each caused.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// An index into the growing ShadowLog list, so each entry is printed once across all
		// calls.
		int seen = 0;
		for(String call : System.getProperty("calls", "").split(";"))
		{
			call = call.trim();
			if(call.isEmpty())
			{
				continue;
			}
			System.out.println("> " + call);
			int open = call.indexOf('(');
			// For "InterstitialAdManager.AutoShowCreate(unit)", the name is AutoShowCreate and the
			// class is InterstitialAdManager; the class is looked up in this package.
			String name = call.substring(call.indexOf('.') + 1, open);
			Class<?> type = Class.forName("com.beldavan.unityplugin." + call.substring(0, call.indexOf('.')));
			// Every public method with that name is invoked, overloads included.
			for(Method method : type.getMethods())
			{
				if(method.getName().equals(name))
				{
					int count = method.getParameterTypes().length;
					// Arguments are passed as strings. The -1 limit keeps trailing empty strings,
					// so "(a,)" gives two arguments. A count that differs from the parameter count
					// makes invoke throw.
					Object[] args = count == 0 ? new Object[0] : call.substring(open + 1, call.lastIndexOf(')')).split(",", -1);
					method.invoke(null, args);
				}
			}
			// Runs the callbacks the call posted so that their log entries exist.
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			for(; seen < logs.size(); seen++)
			{
				ShadowLog.LogItem item = logs.get(seen);
				if(item.tag.equals("Ads") || item.tag.equals("Unity"))
				{
					System.out.println("  " + item.tag + ": " + item.msg);
				}
			}
		}
		// The state after all the calls, in the one Activity created above.
		System.out.println("Activity finishing: " + activity.isFinishing() + ", task moved to back: "
				+ shadowOf(activity).isTaskMovedToBack() + ", process killed: " + ShadowProcess.wasKilled(Process.myPid()));
	}
}
