/*
 * Loads and shows interstitial ads through the com.google.ads SDK for Unity, keeping one lazily
 * created instance that holds the Activity, the last ad unit id and the current InterstitialAd.
 * Create, AutoShowCreate and AutoCreateDestroy each store the id, then on the UI thread build a
 * new InterstitialAd, attach a listener and start loading, replacing any ad held before. Create
 * and AutoCreateDestroy forward each ad event to a caller-named GameObject method, AutoShowCreate
 * shows the ad as soon as it loads, and AutoCreateDestroy reloads itself after each dismissal.
 * Show displays the current ad only once it reports ready.
 */
package com.beldavan.unityplugin;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class InterstitialAdManager
{
	private InterstitialAdManager()
	{
	}
	
	private static InterstitialAdManager instance;
	public static InterstitialAdManager GetInstance()
	{
		if(instance == null)
		{
			instance = new InterstitialAdManager();
			instance.activity = Utility.GetActivity();
		}

		return instance;
	}
	/**
	 * Same lazy refetch as the command manager: a null cached Activity is looked up again through
	 * Utility on each call.
	 */
	public static Activity GetActivity()
	{
		Activity act = null;
		if(GetInstance() == null)
		{
		}
		else
		{
			if( GetInstance().activity == null)
			{
				GetInstance().activity = Utility.GetActivity();
			}
			act = GetInstance().activity;
		}

		return act;
	}
	private Activity activity;
	/**
	 * Ad unit id of the most recent create call; it is written on the calling thread and read
	 * later by the runnable posted to the UI thread.
	 */
	String id;
	/**
	 * Current ad, replaced by every create call; it stays null until the first posted runnable has
	 * run, which Show and the auto-show path check for.
	 */
	InterstitialAd interstitialAd;
	
	/**
	 * Each pair of parameters names a GameObject and one of its methods; the listener sends each
	 * event to its pair with an empty string, so Unity learns only which event happened, not the
	 * error code.
	 */
	public static void Create(final String mediaId,
							  final String gameobjectNameReceive, final String methodNameReceive,
							  final String gameobjectNamePresent, final String methodNamePresent,
							  final String gameobjectNameLeaveApplication, final String methodNameLeaveApplication,
							  final String gameobjectNameFailedToReceive, final String methodNameFailedToReceive,
							  final String gameobjectNameDismissScreen, final String methodNameDismissScreen)
	{
		if(InterstitialAdManager.GetActivity()!= null)
		{
			// The id is stored before posting and the runnable reads it back from the instance, so
			// a second create call made before this runnable runs makes both runnables use the
			// newer id.
			InterstitialAdManager.GetInstance().id = mediaId;
			InterstitialAdManager.GetActivity().runOnUiThread(new Runnable() {
			    
				@Override
			    public void run()
				{
					// Construction, listener setup and loadAd all happen inside the posted
					// runnable, so they run in that order on the UI thread after Create has
					// returned.
					InterstitialAdManager.GetInstance().interstitialAd = new InterstitialAd(InterstitialAdManager.GetActivity(), InterstitialAdManager.GetInstance().id);
			    	InterstitialAdManager.GetInstance().interstitialAd.setAdListener(new AdListener(){
				         @Override
				         public void onReceiveAd(Ad ad){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameReceive, methodNameReceive, "");
				         }
				         @Override
				         public void onPresentScreen(Ad ad){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNamePresent, methodNamePresent, "");
				         }
				         @Override
				         public void onLeaveApplication(Ad ad){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameLeaveApplication, methodNameLeaveApplication, "");
				         }
				         @Override
				         public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameFailedToReceive, methodNameFailedToReceive, "");
				         }
				         @Override
				         public void onDismissScreen(Ad ad){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameDismissScreen, methodNameDismissScreen, "");
				         }
			    	});
			    	
			    	AdRequest adRequest = new AdRequest();
			    	InterstitialAdManager.GetInstance().interstitialAd.loadAd(adRequest);
			    }
			});
		}
	}
	
	/**
	 * Does nothing unless an Activity exists, an ad has been created and it reports isReady, so a
	 * call made before loading finishes is dropped rather than queued; the show itself is posted
	 * to the UI thread.
	 */
	public static void Show()
	{
		if(InterstitialAdManager.GetActivity() != null)
		{
			if(InterstitialAdManager.GetInstance().interstitialAd != null)
			{
				if(InterstitialAdManager.GetInstance().interstitialAd.isReady())
				{
					InterstitialAdManager.GetActivity().runOnUiThread(new Runnable() {
						public void run()
						{
							InterstitialAdManager.GetInstance().interstitialAd.show();
						}
					});
				}
			}
		}
	}

	/**
	 * Loads an ad that shows itself as soon as it arrives; every other event is ignored and
	 * nothing is sent to Unity.
	 */
	public static void AutoShowCreate(final String mediaId)
	{
		if(InterstitialAdManager.GetActivity()!= null)
		{
			InterstitialAdManager.GetInstance().id = mediaId;
			InterstitialAdManager.GetActivity().runOnUiThread(new Runnable() {
				@Override
			    public void run() {
					InterstitialAdManager.GetInstance().interstitialAd = new InterstitialAd(InterstitialAdManager.GetActivity(), InterstitialAdManager.GetInstance().id);
					InterstitialAdManager.GetInstance().interstitialAd.setAdListener(new AdListener(){
				         @Override
				         public void onReceiveAd(Ad ad){
				        	 // Show repeats these same checks itself before displaying the ad.
				        	 if(InterstitialAdManager.GetActivity()!= null)
				        	 {
				        		 if(InterstitialAdManager.GetInstance().interstitialAd != null)
				        		 {
				        			 if(InterstitialAdManager.GetInstance().interstitialAd.isReady())
				        			 {
				        				 InterstitialAdManager.GetActivity().runOnUiThread(new Runnable() {
				        					 public void run(){
				        						 InterstitialAdManager.Show();
				        					 }
				        				 });
				        			 }
				        		 }
				        	 }
				         }
				         @Override
				         public void onPresentScreen(Ad ad){
				         }
				         @Override
				         public void onLeaveApplication(Ad ad){
				         }
				         @Override
				         public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode){
				         }
				         @Override
				         public void onDismissScreen(Ad ad){
				         }
					});
					
					AdRequest adRequest = new AdRequest();
					InterstitialAdManager.GetInstance().interstitialAd.loadAd(adRequest);
				}
			});
		}
	}
	
	/**
	 * Same as Create, except that dismissing the ad starts a new load with identical arguments, so
	 * one call keeps reloading after every dismissal.
	 */
	public static void AutoCreateDestroy(final String mediaId,
										 final String gameobjectNameReceive, final String methodNameReceive,
										 final String gameobjectNamePresent, final String methodNamePresent,
										 final String gameobjectNameLeaveApplication, final String methodNameLeaveApplication,
										 final String gameobjectNameFailedToReceive, final String methodNameFailedToReceive,
										 final String gameobjectNameDismissScreen, final String methodNameDismissScreen)
	{
		if(InterstitialAdManager.GetActivity()!= null)
		{
			InterstitialAdManager.GetInstance().id = mediaId;
			InterstitialAdManager.GetActivity().runOnUiThread(new Runnable() {
			    
				@Override
			    public void run()
				{
					InterstitialAdManager.GetInstance().interstitialAd = new InterstitialAd(InterstitialAdManager.GetActivity(), InterstitialAdManager.GetInstance().id);
			    	InterstitialAdManager.GetInstance().interstitialAd.setAdListener(new AdListener(){
				         @Override
				         public void onReceiveAd(Ad ad){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameReceive, methodNameReceive, "");
				         }
				         @Override
				         public void onPresentScreen(Ad ad){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNamePresent, methodNamePresent, "");
				         }
				         @Override
				         public void onLeaveApplication(Ad ad){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameLeaveApplication, methodNameLeaveApplication, "");
				         }
				         @Override
				         public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode){
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameFailedToReceive, methodNameFailedToReceive, "");
				         }
				         @Override
				         public void onDismissScreen(Ad ad){
				        	 // Load a fresh interstitial with the same callbacks for the next show
				        	 InterstitialAdManager.AutoCreateDestroy(	mediaId, 
														        		gameobjectNameReceive, methodNameReceive,
																		gameobjectNamePresent, methodNamePresent,
																		gameobjectNameLeaveApplication, methodNameLeaveApplication,
																		gameobjectNameFailedToReceive, methodNameFailedToReceive,
																		gameobjectNameDismissScreen, methodNameDismissScreen);
				        	 // Unity is notified of the dismissal only after the replacement load
				        	 // has been requested.
				        	 Utility.GetInstance().UnitySendMessage(gameobjectNameDismissScreen, methodNameDismissScreen, "");
				         }
			    	});
			    	
			    	AdRequest adRequest = new AdRequest();
			    	InterstitialAdManager.GetInstance().interstitialAd.loadAd(adRequest);
			    }
			});
		}
	}
}
