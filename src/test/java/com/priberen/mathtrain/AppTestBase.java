package com.priberen.mathtrain;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each test starts as a fresh install: the app's singletons are dropped with the old app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Before
	public void freshInstall() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null)
			((DatabaseHelper) instance.get(null)).close();
		instance.set(null, null);
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	static ListView list(MainActivity activity) {
		return activity.findViewById(android.R.id.list);
	}

	/** The item rows the list shows, as "number name"; the header row has no name. */
	static List<String> rows(MainActivity activity) {
		List<String> rows = new ArrayList<>();
		ListView list = list(activity);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.name);
			if (name != null)
				rows.add(((TextView) list.getChildAt(i).findViewById(R.id.num)).getText() + " " + name.getText());
		}
		return rows;
	}

	static View row(MainActivity activity, String name) {
		ListView list = list(activity);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = list.getChildAt(i).findViewById(R.id.name);
			if (view != null && view.getText().toString().equals(name))
				return list.getChildAt(i);
		}
		throw new AssertionError("no row " + name);
	}

	static void tap(MainActivity activity, String name) {
		ListView list = list(activity);
		View row = row(activity, name);
		int position = list.indexOfChild(row) + list.getFirstVisiblePosition();
		list.performItemClick(row, position, position);
		idle();
	}

	static String column(String column, String name) {
		try (Cursor cursor = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
				"SELECT " + column + " FROM " + DatabaseHelper.VIDS_TABLE + " WHERE " + DatabaseHelper.VIDS_NAME + " = ?",
				new String[] { name })) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}
}
