package com.priberen.mathtrain.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.priberen.mathtrain.R;

/**
 * This class implements a dialog the user will see when they click on the video
 * quality preference. It is a regular Preference subclass that builds its own
 * dialog.
 * 
 * We have to persist the selected video quality entry ourselves because we are
 * not using a DialogPreference subclass that handles storing our prefrence
 * selection.
 * 
 * We also provide a static method that an activity can call to get the
 * currently selected value of this preference from SharedPrefs.
 * 
 */

public class VideoQualityPreference extends Preference implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	/**
	 * -1 means nothing was picked through this instance. Only onClick sets it, and
	 * SharedPreferences stays the value read elsewhere.
	 */
	private int videoQualityEntry = -1;

	// Shared Preference Key for getting/setting this preference
	private static String prefKey = "list_video_quality";

	public VideoQualityPreference(final Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getContext());

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getContext());
				// The checked radio button comes from the stored index, which defaults to 0 as in
				// getSelectedValue. The first entry counts as selected until the user picks one.
				builder.setTitle(R.string.pref_video_quality_dialog_title)
						.setSingleChoiceItems(
								getContext().getResources().getStringArray(
										R.array.entries_list_quality),
								preferences.getInt(prefKey, 0),
								VideoQualityPreference.this)
						.setNegativeButton(android.R.string.cancel,
								VideoQualityPreference.this);

				AlertDialog vidQualityDialog = builder.create();
				vidQualityDialog
						.setOnDismissListener(VideoQualityPreference.this);
				vidQualityDialog.setIcon(R.drawable.ic_launcher);
				vidQualityDialog.show();

				return false;
			}
		});

	}

	// This is from the OnClickListener Interface
	// It is called to show which radio button was pressed
	// Or whether the cancelled button was pressed
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// List taps pass the item index (0 and up), and buttons pass negative constants such as
		// BUTTON_NEGATIVE. The >= 0 test alone keeps Cancel from being saved.
		if (which != DialogInterface.BUTTON_NEGATIVE && which >= 0) {
			// Set instance variable
			videoQualityEntry = which;
			// Save this value to SharedPreferences
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getContext());
			preferences.edit().putInt(prefKey, videoQualityEntry).commit();
		}
		// Single-choice items do not close the dialog by themselves, so both a pick and Cancel
		// close it here.
		dialog.dismiss();
	}

	// Implements the OnDismissListener Interface
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Does Nothing
	}

	/**
	 * This static method lets Activities easily get the string representation
	 * of the selected VideoQuality preference. If the activity wants to know
	 * the index of the selected entry instead, then it would have to provide
	 * its own SharedPrefs code.
	 * 
	 * @param context
	 *            The context of the calling activity
	 * @return The String value in the entryvalues_list_quality array
	 *         corresponding to the currently selected radio button.
	 */
	public static String getSelectedValue(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String[] qualityEntryValues = context.getResources().getStringArray(
				R.array.entryvalues_list_quality);

		// One stored index serves both entries_list_quality and entryvalues_list_quality, so the
		// two arrays must keep the same length and order.
		return qualityEntryValues[preferences.getInt(prefKey, 0)];
	}

}
