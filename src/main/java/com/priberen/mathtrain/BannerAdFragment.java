package com.priberen.mathtrain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Holds the banner ad. MainActivity's timer chain sets the two static fields and calls refresh.
 */
public class BannerAdFragment extends Fragment
{
	// delay in ms until the timer next calls refresh
	public static long nextCountDownPeriod = 12000;
	// whether the next refresh shows the banner
	public static boolean visiblity = true;

	AdView mAdView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mAdView = new AdView(getActivity());
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		loadAd();
		return mAdView;
	}

	private void loadAd()
	{
		mAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
	}

	public void refresh()
	{
		if (visiblity)
		{
			mAdView.setVisibility(View.VISIBLE);
			loadAd();
		}
		else
			hide();
	}

	public void hide()
	{
		mAdView.setVisibility(View.GONE);
	}
}
