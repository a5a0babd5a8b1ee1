/*
 * Checks AndroidCommandManager's lifecycle commands against a Robolectric Activity that is set as
 * Unity's current one before each test. Each command is followed by idle(), because the assertions
 * hold only once the work queued on the main looper has run. Exit is tested in a second JVM, since
 * ending the process would end this test run too.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AndroidCommandManagerTest
{
	@Before
	public void setUp()
	{
		// A fresh Activity for each test, so one that an earlier test finished or moved to back is
		// never reused.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Runs every task queued on the paused main looper; commands that post their work take effect
	 * only here.
	 */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onDestroyFinishesTheActivity()
	{
		AndroidCommandManager.OnDestroy();
		idle();
		assertTrue(AndroidCommandManager.GetActivity().isFinishing());
	}

	@Test
	public void onPauseMovesTheTaskToBack()
	{
		AndroidCommandManager.OnPause();
		idle();
		assertTrue(shadowOf(AndroidCommandManager.GetActivity()).isTaskMovedToBack());
	}

	@Test
	public void killProcessKillsOwnProcess()
	{
		AndroidCommandManager.KillProcess();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitEndsTheProcessOnceThereIsAnActivity() throws Exception
	{
		// Starts a JVM with this run's java binary and classpath, running ExitInFreshProcess
		// through JUnitCore, with stderr merged into stdout.
		java.lang.Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Drobolectric.usePreinstrumentedJars=false", "-cp", System.getProperty("java.class.path"),
				"org.junit.runner.JUnitCore", ExitInFreshProcess.class.getName()).redirectErrorStream(true).start();
		// The "\\A" delimiter makes the whole output one token.
		String output = new Scanner(child.getInputStream()).useDelimiter("\\A").next();
		// The output doubles as the failure message.
		assertEquals(output, 255, child.waitFor());
		assertTrue(output, output.contains("still running without an Activity"));
	}

	@RunWith(RobolectricTestRunner.class)
	public static class ExitInFreshProcess
	{
		@Test
		public void exit()
		{
			// No setUp runs in this class, so currentActivity is still null here, and this call
			// must return without ending the process.
			AndroidCommandManager.Exit();
			idle();
			System.out.println("still running without an Activity");
			UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
			// With an Activity set, this call is expected to end the JVM with status 255 once the
			// looper runs.
			AndroidCommandManager.Exit();
			idle();
		}
	}
}
