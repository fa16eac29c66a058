package com.priberen.mathtrain;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Wraps the Play Services interstitial and limits how often it appears, using a per-session show
 * allowance, a video-count scheme and an on/off flag kept in preferences.
 */
public class InterstitialAd
{ 
	com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	Context mContext;	

	public static final String IntersitialAdShowsCountPrefKey = "INTERSITIAL_AD_SHOWS_COUNT";
	public static final String IntersitialVideoShowsCountPrefKey = "INTERSITIAL_VIDEO_SHOWS_COUNT";
	public static final String IntersitialAdStatusPrefKey = "INTERSITIAL_AD_STATUS"; 
	int mAdShowsCnt = 4;   // remaining interstitial shows for this session
	int mVideoShowsCnt = 0;
	boolean mAdStatus = true;       // ad ready to be shown
	
	
	public InterstitialAd (Activity panel){
		
		// Prepare the Interstitial Ad Activity
		mContext = panel.getBaseContext();	
		mAdShowsCnt = 4;   // remaining interstitial shows for this session
		mVideoShowsCnt = 0;
		
		// reset ad shows count at a new study session
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Every new instance overwrites the stored counts, so each construction starts a fresh
		// session of 4 shows and 0 videos.
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putInt(IntersitialAdShowsCountPrefKey, mAdShowsCnt);
		prefsEditor.putInt(IntersitialVideoShowsCountPrefKey, mVideoShowsCnt);
		prefsEditor.commit();		
		
		// to disable and enable intersitial ads
		mAdStatus = sharedPrefs.getBoolean(IntersitialAdStatusPrefKey, true);	
	
		// Create the interstitial and set the adUnitId.
	    mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(panel);	    
	    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    // Loading again after each close keeps one ad ready for the next scheme point.
	    mInterstitialAd.setAdListener(new AdListener()
	    {
	    	@Override
	    	public void onAdClosed(){
	    		requestNewInterstitial();
	    	}
	    });		    
	    	    
	    // load the first interstitial
		requestNewInterstitial();
	} 
	
	private void requestNewInterstitial() // load up a interstitial ads
	{
		AdRequest adRequest = new AdRequest.Builder() // Set up Admob Interstitial Ads
	    	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    	.build();
	    mInterstitialAd.loadAd(adRequest);	    
	}
	
	private void enable(){
		mAdStatus = true;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putBoolean(IntersitialAdStatusPrefKey, mAdStatus);
		prefsEditor.commit();		
	}
	
	private void disable(){
		mAdStatus = false;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putBoolean(IntersitialAdStatusPrefKey, mAdStatus);
		prefsEditor.commit();	
	}
	
	private boolean getAdStatus(){
		return mAdStatus;
	}
	
	private void decreaseAdShowsCount(){
		mAdShowsCnt -- ;
		
		// store the decreased ad shows count
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putInt(IntersitialAdShowsCountPrefKey, mAdShowsCnt);
		prefsEditor.commit();		
	}
	
	/**
	 * Each video re-enables ads, undoing the disable that follows a show.
	 */
	public void increaseVideoShowsCount(){
		mVideoShowsCnt ++ ;
		enable();
		
		// increase count of ads video shows
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putInt(IntersitialVideoShowsCountPrefKey, mVideoShowsCnt);
		prefsEditor.commit();
	}
	
	// show interstitial as scheme (after the 1st, 4th, 9th and 15th video)
	// return true if the scheme calls for an interstitial ad
	public boolean show(){
		boolean showAd = false;
		
		if (!getAdStatus())
			showAd = false;
		else if (mAdShowsCnt < 1)
			showAd = false;
		else if ( mVideoShowsCnt == 1 || mVideoShowsCnt == 4 || mVideoShowsCnt == 9 || mVideoShowsCnt == 15 ){
			// True whenever the video count hits a scheme point, even if no ad is loaded; the
			// caller acts on this value.
			showAd = true;
			Log2.d("&^&^&^&^&^&^&^", "showAd=" + "true");
			
			if (mInterstitialAd.isLoaded()) {
				Log.d("Full Screen Loaded","ADS BEING SHOWED");
			    mInterstitialAd.show();				    
				// The allowance drops only on a real show; starting at 4 with four scheme points,
				// each point can show once.
				decreaseAdShowsCount();
				// Disabling blocks a second show at the same video count, since the count changes
				// only with the next video.
				disable();
			}else{
				Log.d("Full Screen Not Loaded","NO ADS TO SHOW");
			}				
		}
		
		return showAd;
	}	

}
