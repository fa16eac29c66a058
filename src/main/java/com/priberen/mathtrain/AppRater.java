package com.priberen.mathtrain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days.
 */
public class AppRater
{
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	static final String PREFS_NAME = "apprater";
	static final String KEY_DONT_SHOW = "dontshowagain";
	static final String KEY_LAUNCH_COUNT = "launch_count";
	static final String KEY_FIRST_LAUNCH = "date_firstlaunch";

	public static void app_launched(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW, false))
			return;

		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		editor.putLong(KEY_LAUNCH_COUNT, launchCount);
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
		if (firstLaunch == 0)
		{
			firstLaunch = System.currentTimeMillis();
			editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
		}
		editor.commit();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS)
			showRateDialog(context, prefs);
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs)
	{
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// rate and no thanks end the prompts; later asks again on a later launch
				if (which != DialogInterface.BUTTON_NEUTRAL)
					prefs.edit().putBoolean(KEY_DONT_SHOW, true).commit();
				if (which == DialogInterface.BUTTON_POSITIVE)
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(context)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_button, listener)
				.setNeutralButton(R.string.rate_later, listener)
				.setNegativeButton(R.string.rate_never, listener)
				.show();
	}
}
