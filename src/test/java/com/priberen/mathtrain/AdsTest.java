package com.priberen.mathtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends AppTestBase {

	static int storedShowsLeft(MainActivity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getInt(InterstitialAd.IntersitialAdShowsCountPrefKey, -1);
	}

	@Test
	public void interstitialAfterFirstVideoNotSecond() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		TextView ad = (TextView) ((ViewGroup) activity.findViewById(R.id.AdContainer)).getChildAt(0);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("Ad", ad.getText().toString());

		Timer startUpTimer = activity.mBannerAdTimer;
		tap(activity, "Mental arithmetic");
		controller.pause().resume();
		idle();
		assertEquals(3, storedShowsLeft(activity));
		assertEquals(View.GONE, ad.getVisibility());
		assertCancelled(startUpTimer);

		tap(activity, "Mental arithmetic");
		controller.pause().resume();
		idle();
		assertEquals(3, storedShowsLeft(activity));
		controller.destroy();
		assertCancelled(activity.mBannerAdTimer);
	}

	static void assertCancelled(Timer timer) {
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	@Test
	public void bannerRefreshFollowsVisiblity() {
		MainActivity activity = launch().get();
		BannerAdFragment.visiblity = false;
		activity.mBannerAdFrag.refresh();
		assertEquals(View.GONE, activity.mBannerAdFrag.getView().getVisibility());
		BannerAdFragment.visiblity = true;
		activity.mBannerAdFrag.refresh();
		assertEquals(View.VISIBLE, activity.mBannerAdFrag.getView().getVisibility());
	}

	@Test
	public void interstitialShowsOnlyAtSchemeCountsOncePerCount() {
		MainActivity activity = launch().get();
		InterstitialAd ads = new InterstitialAd(activity);
		List<Integer> shown = new ArrayList<>();
		for (int video = 1; video <= 20; video++) {
			ads.increaseVideoShowsCount();
			if (ads.show())
				shown.add(video);
			assertFalse(ads.show());
		}
		assertEquals(Arrays.asList(1, 4, 9, 15), shown);
		assertEquals(0, storedShowsLeft(activity));
	}
}
