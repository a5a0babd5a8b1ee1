/*
 * Drives InterstitialAdManager through the InterstitialAd class shown here and checks the results
 * through Robolectric's captured log. UnitySendMessage logs each message under "Unity" as
 * "Object.Method(message)", and the ad logs its own steps under "Ads". Ad answers are posted to
 * the main looper, so every read goes through logs(), which runs that queue first.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.unity3d.player.UnityPlayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest
{
	@Before
	public void setUp()
	{
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static List<String> logs(String tag)
	{
		// Runs the posted load and dismiss callbacks so that their log lines exist before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		// Entries pile up through a test, so each call returns everything so far; calls whose
		// result is ignored only run the queue.
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Both entry points get the same receive, present, leave, fail and dismiss object/method
	 * pairs; auto only chooses AutoCreateDestroy over Create.
	 */
	static void create(boolean auto, String mediaId)
	{
		if(auto)
		{
			InterstitialAdManager.AutoCreateDestroy(mediaId, "Menu", "OnReceive", "Menu", "OnPresent", "Menu", "OnLeave", "Menu", "OnFail", "Menu", "OnDismiss");
		}
		else
		{
			InterstitialAdManager.Create(mediaId, "Menu", "OnReceive", "Menu", "OnPresent", "Menu", "OnLeave", "Menu", "OnFail", "Menu", "OnDismiss");
		}
	}

	@Test
	public void createForwardsEachEventToItsUnityObject()
	{
		create(false, "unit");
		logs("Unity");
		InterstitialAdManager.Show();
		// An empty ad unit id makes the load fail, adding OnFail after the dismissal.
		create(false, "");
		assertEquals(Arrays.asList("Menu.OnReceive()", "Menu.OnPresent()", "Menu.OnDismiss()", "Menu.OnFail()"), logs("Unity"));
	}

	@Test
	public void showDoesNothingWithoutAReadyAd()
	{
		create(false, "");
		logs("Unity");
		InterstitialAdManager.Show();
		// Only the failed load's OnFail; Show adds nothing.
		assertEquals(Arrays.asList("Menu.OnFail()"), logs("Unity"));
	}

	@Test
	public void autoShowCreateShowsTheAdOnArrivalWithoutMessages()
	{
		InterstitialAdManager.AutoShowCreate("unit");
		assertTrue(logs("Ads").contains("show unit"));
		assertEquals(0, logs("Unity").size());
	}

	@Test
	public void autoCreateDestroyLoadsTheNextAdAfterDismissal()
	{
		create(true, "unit");
		logs("Unity");
		InterstitialAdManager.Show();
		logs("Unity");
		InterstitialAdManager.Show();
		// Each dismissal is expected to trigger a new load, so two Show calls give three
		// OnReceive: the first load plus one after each dismissal.
		assertEquals(Arrays.asList("Menu.OnReceive()", "Menu.OnPresent()", "Menu.OnDismiss()", "Menu.OnReceive()", "Menu.OnPresent()", "Menu.OnDismiss()", "Menu.OnReceive()"), logs("Unity"));
		InterstitialAdManager.Show();
		// The third dismissal is queued before the load for "other", and the reload it triggers is
		// queued after that load, so "received unit" is the last Ads entry.
		create(false, "other");
		List<String> ads = logs("Ads");
		assertEquals("received unit", ads.get(ads.size() - 1));
	}
}
