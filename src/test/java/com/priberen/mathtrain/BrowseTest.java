package com.priberen.mathtrain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BrowseTest extends AppTestBase {

	@Test
	public void startShowsRootRowsInOrderNumbered() {
		MainActivity activity = launch().get();
		assertEquals("Math Train", activity.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("1 Geometry", "2 Algebra", "3 Mental arithmetic"), rows(activity));
	}

	@Test
	public void categoryOpensUnderItsNameAndBackOrUpReturns() {
		MainActivity activity = launch().get();
		for (Runnable back : new Runnable[] { activity::onBackPressed,
				() -> shadowOf(activity).clickMenuItem(android.R.id.home) }) {
			tap(activity, "Algebra");
			assertEquals("Algebra", activity.getSupportActionBar().getTitle());
			assertEquals("header", list(activity).getChildAt(0).findViewById(R.id.image).getTag());
			assertEquals(Arrays.asList("1 Quadratic equations", "2 Linear equations", "3 Factoring"), rows(activity));
			back.run();
			idle();
			assertEquals("Math Train", activity.getSupportActionBar().getTitle());
			assertEquals(Arrays.asList("1 Geometry", "2 Algebra", "3 Mental arithmetic"), rows(activity));
		}
	}

	@Test
	public void starTogglesFavorite() {
		MainActivity activity = launch().get();
		ImageView star = row(activity, "Mental arithmetic").findViewById(R.id.favorite);
		star.performClick();
		assertEquals("1", column("isFavorite", "Mental arithmetic"));
		assertEquals(android.R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals("0", column("isFavorite", "Mental arithmetic"));
		assertEquals(android.R.drawable.btn_star_big_off, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favoritesAndSeenListsShowJustThoseVideos() {
		MainActivity activity = launch().get();
		DatabaseHelper.getHelper(activity).update("7", "isFavorite", "1");
		DatabaseHelper.getHelper(activity).update("4", "isSeen", "1");
		shadowOf(activity).clickMenuItem(R.id.action_favorite);
		idle();
		assertEquals("Favorites", activity.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("1 Triangles"), rows(activity));
		shadowOf(activity).clickMenuItem(R.id.action_seen);
		idle();
		assertEquals("Seen", activity.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("1 Linear equations"), rows(activity));
	}

	@Test
	public void recycledSeenRowHidesSeenIconForUnseenVideo() {
		MainActivity activity = launch().get();
		DatabaseHelper.getHelper(activity).update("4", "isSeen", "1");
		tap(activity, "Algebra");
		ListView list = list(activity);
		View seenRow = row(activity, "Linear equations");
		assertEquals(View.VISIBLE, seenRow.findViewById(R.id.seen).getVisibility());
		int unseen = list.indexOfChild(row(activity, "Quadratic equations")) + list.getFirstVisiblePosition();
		assertEquals(View.GONE, list.getAdapter().getView(unseen, seenRow, list).findViewById(R.id.seen).getVisibility());
	}

	@Test
	public void queryConditionPicksListOrParent() {
		assertEquals("", Utils.getQueryCondition(null));
		assertEquals("isFavorite = 1 AND w93831iD = 1 ", Utils.getQueryCondition("favorite"));
		assertEquals("isSeen = 1 AND w93831iD = 1 ", Utils.getQueryCondition("seen"));
		assertEquals("V8iL1Uq2=-1", Utils.getQueryCondition("-1"));
	}

	@Test
	public void updateWithIdChangesOneRowWithoutIdAll() {
		DatabaseHelper helper = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
		helper.update("5", "isSeen", "1");
		assertEquals("1", column("isSeen", "Quadratic equations"));
		assertEquals("0", column("isSeen", "Linear equations"));
		helper.update("isSeen", "1");
		assertEquals("1", column("isSeen", "Linear equations"));
		assertEquals("1", column("isSeen", "Circles"));
	}
}
