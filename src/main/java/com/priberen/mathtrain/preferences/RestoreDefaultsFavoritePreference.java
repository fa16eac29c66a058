package com.priberen.mathtrain.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.priberen.mathtrain.DatabaseHelper;
import com.priberen.mathtrain.R;

/**
 * When the user selects the 'restore defaults' preference item, a dialog will be
 * displayed asking them to confirm/cancel their previous selection. This class
 * implements the dialog box.
 */
public class RestoreDefaultsFavoritePreference extends DialogPreference {

	public RestoreDefaultsFavoritePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogTitle(R.string.pref_reset_favorite_title);
		setDialogMessage(R.string.pref_reset_favorite_dialog);
		setPositiveButtonText(R.string.yes);
		setNegativeButtonText(R.string.no);
		setDialogIcon(android.R.drawable.ic_dialog_alert);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only a confirmed Yes resets anything. No, Back or dismissing the dialog leaves the
		// favorite flags in the database as they are.
		if (positiveResult) {
			DatabaseHelper databaseHelper = DatabaseHelper
					.getHelper(getContext());
			databaseHelper.update("isFavorite", "0");
			// The base class handler runs only after a confirmed reset.
			super.onDialogClosed(positiveResult);
		}
	}

}
