package com.priberen.mathtrain;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences screen below API 11, where PreferenceFragment does not exist.
 */
public class PrefsActivity_10 extends PreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
