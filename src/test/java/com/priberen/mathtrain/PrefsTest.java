package com.priberen.mathtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceScreen;
import android.text.format.DateUtils;

import com.priberen.mathtrain.preferences.VideoQualityPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PrefsTest extends AppTestBase {

	/** Taps the preference with this key on the screen and returns the dialog it opens. */
	static AlertDialog open(PreferenceScreen screen, String key) {
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			if (screen.getPreference(i).getKey().equals(key))
				screen.onItemClick(null, null, i, i);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static PreferenceScreen screen(PrefsActivity prefs) {
		return ((PrefsActivity.PrefsFragment) prefs.getFragmentManager().findFragmentById(android.R.id.content))
				.getPreferenceScreen();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void resetsClearOnlyOnYes() {
		MainActivity activity = launch().get();
		shadowOf(activity).clickMenuItem(R.id.action_preferences);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrefsActivity.class.getName(), intent.getComponent().getClassName());
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
		String[][] resets = { { "reset_favorite", "isFavorite" }, { "reset_seen", "isSeen" } };
		for (String[] reset : resets) {
			DatabaseHelper.getHelper(prefs).update(reset[1], "1");
			press(open(screen(prefs), reset[0]), DialogInterface.BUTTON_NEGATIVE);
			assertEquals("1", column(reset[1], "Triangles"));
			press(open(screen(prefs), reset[0]), DialogInterface.BUTTON_POSITIVE);
			assertEquals("0", column(reset[1], "Triangles"));
			assertEquals("0", column(reset[1], "Circles"));
		}
	}

	@Test
	public void qualityPickIsSavedCancelIsNot() {
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		PreferenceScreen screen = screen(prefs);
		shadowOf(open(screen, "list_video_quality")).clickOnItem(1);
		assertEquals("18/640x360", VideoQualityPreference.getSelectedValue(prefs));
		AlertDialog dialog = open(screen, "list_video_quality");
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("18/640x360", VideoQualityPreference.getSelectedValue(prefs));
	}

	static AlertDialog launchWith(long launches, long daysAgo) {
		ShadowAlertDialog.reset();
		SharedPreferences rater = RuntimeEnvironment.getApplication()
				.getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE);
		if (launches > 0)
			rater.edit().putLong(AppRater.KEY_LAUNCH_COUNT, launches)
					.putLong(AppRater.KEY_FIRST_LAUNCH, System.currentTimeMillis() - daysAgo * DateUtils.DAY_IN_MILLIS).commit();
		launch();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void ratePromptNeedsLaunchesAndDays() {
		assertNull(launchWith(0, 0));
		assertNull(launchWith(5, 10));
		assertNull(launchWith(10, 2));
		AlertDialog prompt = launchWith(6, 3);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_title), shadowOf(prompt).getTitle());
		press(prompt, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_title), shadowOf(launchWith(0, 0)).getTitle());
	}

	@Test
	public void rateOpensStoreAndRateOrNoThanksEndPrompts() {
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
			press(launchWith(6, 3), button);
			Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (button == DialogInterface.BUTTON_POSITIVE)
				assertEquals("market://details?id=com.priberen.mathtrain", store.getDataString());
			else
				assertNull(store);
			assertNull(launchWith(20, 30));
		}
	}
}
