package com.priberen.mathtrain;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in Robolectric, its host, and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		ListView list = activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView num = list.getChildAt(i).findViewById(R.id.num);
			TextView name = list.getChildAt(i).findViewById(R.id.name);
			TextView desc = list.getChildAt(i).findViewById(R.id.desc);
			System.out.println(num.getText() + ". " + name.getText() + " - " + desc.getText().toString().trim());
		}
	}
}
