/*
 * Hosts the app's navigation and ads. Lists are ChildFragments in listContainer: the start helpers
 * build one and pass it to startFragment, which puts every non-root fragment on the back stack,
 * and onBackPressed pops that stack. A BannerAdFragment sits in AdContainer and is driven by a
 * one-shot Timer that reschedules itself on each tick. Video launches raise the count in the
 * shared InterstitialAd, and showAd asks that object whether to show an interstitial, which
 * switches the banner timer into its interstitial mode.
 */
package com.priberen.mathtrain;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.priberen.exoyoutube.ExoYoutubeProgressActiviry;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements ChildFragment.UpdateActionbarTitle{
		
	/**
	 * Written by onSaveInstanceState; onCreate reads only whether the key is present to detect a
	 * recreated activity.
	 */
	protected static final String STATE_TEST = "TEST";
	/**
	 * Created in showAd; startYoutubeActivity uses the same instance, so video counts feed its
	 * show scheme.
	 */
	InterstitialAd mInterstitialAd;
	BannerAdFragment mBannerAdFrag;
	/**
	 * Replaced on every reschedule; onDestroy cancels whichever Timer is current.
	 */
	BannerAdTimerTask mBannerAdTimerTask;
	Timer mBannerAdTimer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
						
		mBannerAdFrag = new BannerAdFragment();
		// The banner fragment is set before the first timer starts, so every tick finds
		// mBannerAdFrag already assigned.
		getSupportFragmentManager().beginTransaction().replace(R.id.AdContainer, mBannerAdFrag).commit();
		createBannerAdTimerTask(0); // start-up mode
				
		// With saved state and the STATE_TEST key, onCreate returns before AppRater and keeps the
		// fragment the manager restores. With saved state but no key, no root fragment is added
		// but AppRater still runs.
		if (savedInstanceState != null) 
		{ 
		    //This should be NULL on a regular startup 						
			if(savedInstanceState.containsKey(STATE_TEST))
			{
				Log2.i("PribeRen - MainActivity", "savedInstanceState Not Null");
				return;
			}
		}
		else
		{
			getSupportFragmentManager().beginTransaction().replace(R.id.listContainer, new ChildFragment()).commit();
		}

		AppRater.app_launched(this);

	}	
	
	@Override
	protected void onResume(){	
		super.onResume();
	}
	
	@Override
	protected void onDestroy(){
		// Each tick builds a new Timer, so without this cancel the chain would keep rescheduling
		// after the activity is gone.
		mBannerAdTimer.cancel();
		super.onDestroy();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the key matters; the empty value is never read.
        outState.putString(STATE_TEST, ""); 
    }
	
	public void startFragment(ChildFragment frag)
	{
		FragmentTransaction fragtrans = getSupportFragmentManager().beginTransaction();
		fragtrans.replace(R.id.listContainer, frag);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
		{	// no transition on android 4.0.3/4.0.4
			fragtrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); 
		}		
		// Because the root is not pushed, Back at the root reaches super.onBackPressed and leaves
		// the activity.
		if (!frag.getParentID().equals("-1"))
		{
			// not the root fragment ("-1"), so push it onto the backstack
			fragtrans.addToBackStack(null);        	
		}			
		fragtrans.commit();
		Log2.i("PribeRen - DatabaseHelper", "fragment with parentID = '" + frag.getParentID() +  "' committed");			
	}
	
	public void startRootFragment()
	{
		startChildFragment("-1"); // start the root fragment		
	}
	
	
	public void startChildFragment(String parentID)
	{
		startChildFragment(parentID, "", "");
	}
	
	
	public void startChildFragment(String parentID, String parentTitle, String headerImgUri)
	{
		// A null title becomes "" through NzString.
		ChildFragment frag = new ChildFragment(parentID, headerImgUri, Utils.NzString(parentTitle));
		startFragment(frag);	
        
	}	
	
	public void startFavoriteFragment()
	{
		Log2.i("PribeRen - DatabaseHelper", "starting favorite fragment");
		ChildFragment frag = new ChildFragment("favorite", "", getResources().getString(R.string.option_menu_title_favorite));
		startFragment(frag);			
	}
	
	public void startSeenFragment()
	{
		Log2.i("PribeRen - DatabaseHelper", "starting seen fragment");
		ChildFragment frag = new ChildFragment("seen", "", getResources().getString(R.string.option_menu_title_seen));
		startFragment(frag);		
	}
	
	public void startYoutubeActivity(String videoID)
	{
		Log2.i("PribeRen - DatabaseHelper", "starting youtube video, id=" + videoID);	
		Intent intent = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			intent = new Intent(null, Uri.parse("ytv://"+videoID), this, OpenYouTubePlayerActivity.class);
		else
			intent = new Intent(null, Uri.parse("ytv://"+videoID), this, ExoYoutubeProgressActiviry.class);
		
		startActivity(intent);	
		// This runs after the player starts. It re-enables the ad status, and show() then compares
		// the count with 1, 4, 9 and 15.
		mInterstitialAd.increaseVideoShowsCount();
	}		

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);       
    	return super.onCreateOptionsMenu(menu);		
	} 


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				// The Up button reuses the back-stack popping in onBackPressed.
				onBackPressed();
				break;
			}				
			case R.id.action_seen:
			{
				startSeenFragment();
				break;				
			}				
			case R.id.action_favorite:
			{
				startFavoriteFragment();
				break;
			}				
			case R.id.action_preferences:
			{
				Intent intent = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					intent = new Intent(this, PrefsActivity.class);
				}
				else
				{
					intent = new Intent(this, PrefsActivity_10.class);	
				}
				startActivity(intent);	
				break;
			}				
		}		
						
		// Every case falls through to the superclass, so its result is returned rather than true.
		return super.onOptionsItemSelected(item);
	}		    	
	
			
	@Override
	public void onBackPressed()
	{
		int fragSize = getSupportFragmentManager().getBackStackEntryCount();
		// Each press pops exactly one fragment.
		if (fragSize > 0)
		{
			Log2.i("PribeRen - MainActivity", "popping backstack ");
			getSupportFragmentManager().popBackStackImmediate();
		}
		else
		{        		
			Log2.i("PribeRen - MainActivity", "nothing on backstack, calling super onBackPressed");
			super.onBackPressed();
		}

	}

	
	@Override
	public void setActionbarTitle(String title) {       
		// Set the title
		getSupportActionBar().setTitle(title);
	}	
	
	
	public void showAd(){
		try{
			if (mInterstitialAd == null) // just in case
				mInterstitialAd = new InterstitialAd(this);
			
			// Returns true when the scheme calls for an ad, even if none had loaded yet.
			boolean isInterstitialAdShown = mInterstitialAd.show();
					
			if (isInterstitialAdShown){
				// Hides the banner now, and its next tick comes in 60000 ms.
				createBannerAdTimerTask(1); // interstitial ad mode
			}
		}
		catch(Exception e)
		{
			Log2.e("PribeRen - MainActivity", "Ads", e);
		}	
	}
	
	// source: 0 = start-up, 1 = interstitial ad shown, anything else = toggle banner visibility
	private void createBannerAdTimerTask(int source){
		// Periods in ms: start-up 12000 visible, after an interstitial 60000, toggled to visible
		// 300000, toggled to hidden 60000. The flag and period are static, shared by every
		// instance. Each call cancels the previous Timer and builds a new one.
		switch (source){
			case 0:
				BannerAdFragment.nextCountDownPeriod = 12000;
				BannerAdFragment.visiblity = true;
				break;
			case 1:
				if (mBannerAdFrag != null){
					mBannerAdFrag.hide();
				}
				BannerAdFragment.nextCountDownPeriod = 60000;
				BannerAdFragment.visiblity = true;	
				break;
			default :
				// Trace from start-up: the first tick at 12000 ms flips to hidden and waits 60000
				// ms, the next flips to visible and waits 300000 ms, and so on.
				BannerAdFragment.visiblity = !BannerAdFragment.visiblity;
				if (BannerAdFragment.visiblity)
					BannerAdFragment.nextCountDownPeriod = 300000;
				else
					BannerAdFragment.nextCountDownPeriod = 60000;	
				break;
		}
		Log2.d("*&*&*&*&*&*&*&*&*&*&*&*", "create timer");
		Log2.d("*&*&*&*&*&*&*&*&*&*&*&*", String.valueOf(BannerAdFragment.nextCountDownPeriod));		
		// Cancelling first keeps a single pending task.
		if (mBannerAdTimer != null)
			mBannerAdTimer.cancel();
		mBannerAdTimer = new Timer("BannerAdTimer");
		mBannerAdTimerTask = new BannerAdTimerTask();
		mBannerAdTimer.schedule(mBannerAdTimerTask, BannerAdFragment.nextCountDownPeriod);  	
	}
	
	private class BannerAdTimerTask extends TimerTask 
	{
		@Override
		public void run()
		{
			// TimerTask runs on the Timer's background thread. Both the fragment refresh and the
			// rescheduling are posted to the main thread.
			runOnUiThread(new Runnable()
			{ 
				@Override 
				public void run()
				{
					Log2.d("*&*&*&*&*&*&*&*&*&*&*&*", "run");
					Log2.d("*&*&*&*&*&*&*&*&*&*&*&*", String.valueOf(BannerAdFragment.visiblity));
					if (mBannerAdFrag != null){
						mBannerAdFrag.refresh();
					}				
					// 100 takes the default branch, which toggles visibility for the next period.
					createBannerAdTimerTask(100);
				}
			});
		}		
	}	
	
}
