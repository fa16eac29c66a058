/*
 * Shows one level of a tree of database rows as a list. A row of type VID_TYPE_NOT_VIDEO opens
 * another ChildFragment for its children, and a video row whose source ends in "ys" opens the
 * YouTube activity. getItemsList loads the rows once into itemsList, with an optional header row
 * at index 0. ItemAdapter and the click handlers all read that same list, and they write favorite
 * and seen flags back to it and through DatabaseHelper. The parentID, title and header image
 * survive recreation through the saved instance state, and images load through the shared
 * Universal Image Loader singleton.
 */
package com.priberen.mathtrain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ChildFragment extends Fragment {

	/**
	 * getItemsList fills this lazily and onDestroy drops it. The adapter, the click listener and
	 * onFavoriteClick all index into it by list position, so a header row, when present, shifts
	 * every data row by one.
	 */
	private ArrayList<ContentValues> itemsList;

	/**
	 * Bundle keys for onSaveInstanceState; onCreateView reads back the parentID, title and image
	 * entries.
	 */
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	protected static final String STATE_PARENTID = "parentID";
	protected static final String STATE_Title = "headerTitle";
	protected static final String STATE_IMAGE = "headerImgUri";

	/**
	 * Passed to PauseOnScrollListener in applyScrollListener. With these defaults, image loading
	 * keeps running while the list scrolls and pauses only during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	protected static final String KEY_HASHEADER = "HasHeader";
	/**
	 * getItemsList sets this when it inserts the header row, and getView uses it to choose the
	 * numbering of item rows.
	 */
	protected boolean hasHeader = false;
	/**
	 * "-1" marks the top level, for which setActionBarTitle shows the app name instead of
	 * headerTitle.
	 */
	protected String parentID = "-1";
	protected String headerTitle = "";
	protected String headerImgUri = "";

	/**
	 * Used when drilling into a category: parentID selects the child rows, and a non-empty
	 * headerImgUri adds an image header above them.
	 */
	public ChildFragment(String parentID, String headerImgUri,
			String headerTitle) {
		this.parentID = parentID;
		this.headerTitle = Utils.NzString(headerTitle);
		this.headerImgUri = Utils.NzString(headerImgUri);
	}

	/**
	 * Leaves the top-level defaults; when onCreateView receives a saved state, it overwrites them.
	 */
	public ChildFragment() {

	}

	public String getParentID() {
		return this.parentID;
	}

	/**
	 * Initialises the process-wide ImageLoader singleton with a default configuration built from
	 * the hosting activity. getView repeats this when isInited reports false.
	 */
	protected void initImageLoader() {
		Log2.i("PribeRen - Universal Image Loader", "init image loader");
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getMainActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the values written by onSaveInstanceState, so a recreated fragment, even one
		// built with the no-argument constructor, reloads the same level and header.
		if (savedInstanceState != null) {
			parentID = savedInstanceState.getString(STATE_PARENTID);
			headerTitle = savedInstanceState.getString(STATE_Title);
			headerImgUri = savedInstanceState.getString(STATE_IMAGE);
		}

		View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);
		initImageLoader();
		
			// show content
			AbsListView listView = (ListView) rootView
					.findViewById(android.R.id.list);
			// set empty textview if there is no item
			TextView emptyText = (TextView) rootView
					.findViewById(android.R.id.empty);
			// The empty view shows when getCount is zero, that is when the query returned no rows
			// and there is no header.
			listView.setEmptyView(emptyText);

			((ListView) listView).setAdapter(new ItemAdapter());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions match getItemsList directly. The header at index 0 never reaches
					// here, because ItemAdapter.isEnabled returns false for it.
					ContentValues data = getItemsList().get(position);
					// A category row opens a nested fragment keyed by this row's id. The row's
					// name and image URI become the child's title and header.
					if (data.getAsInteger(DatabaseHelper.VIDS_TYPE) == DatabaseHelper.VID_TYPE_NOT_VIDEO) {
						getMainActivity().startChildFragment(
								data.getAsString(DatabaseHelper.VIDS_ID),
								data.getAsString(DatabaseHelper.VIDS_NAME),
								getImgUri(data));
					} else {
						// Only video rows whose VIDS_VIDSRC ends in "ys" react to a click; other
						// video rows do nothing.
						if (data.getAsString(DatabaseHelper.VIDS_VIDSRC).endsWith("ys")){
							getMainActivity().startYoutubeActivity(data.getAsString(DatabaseHelper.VIDS_VIDADDRESS));
							// The seen flag is written to the cached row, the database row and the
							// clicked view, so the list shows it without reloading or rebinding.
							data.put(DatabaseHelper.VIDS_ISSEEN,"1");
							DatabaseHelper.getHelper(getMainActivity()).update(data.getAsString(DatabaseHelper.VIDS_ID),DatabaseHelper.VIDS_ISSEEN,"1");
							ImageView seenView = (ImageView) view.findViewById(R.id.seen);
							showSeenIcon(seenView);
						}
						
							
					}
				}
			});
		

		return rootView;
	}

	/**
	 * Loads rows on the first call only; later calls, including every adapter callback, reuse the
	 * same list until onDestroy clears it. For example, three child rows plus a header image give
	 * a list of four, with the header at index 0.
	 */
	protected ArrayList<ContentValues> getItemsList() {
		if (itemsList == null) {

			itemsList = LoadList();
			if (!headerImgUri.isEmpty()) {
				hasHeader = true;
				ContentValues m = new ContentValues();
				// Only the presence of this key matters: getItemViewType treats any row containing
				// it as the header. This row carries no id, type or name columns.
				m.put(KEY_HASHEADER, true);
				m.put(DatabaseHelper.VIDS_IMG, headerImgUri);
				itemsList.add(0, m);
			}

		}
		return itemsList;
	}

	protected void setActionBarTitle() {
		String title = "";
		// The top level uses the application name; nested levels use the title of the category row
		// that was clicked.
		if (parentID.equals("-1")) {
			title = getResources().getString(R.string.app_name);
		} else {
			title = headerTitle;
		}
		getMainActivity().setActionbarTitle(title);
	}

	private ArrayList<ContentValues> LoadList() {
		Cursor cur = null;
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		try {
			SQLiteOpenHelper openHelper = DatabaseHelper
					.getHelper(getMainActivity());
			SQLiteDatabase cachedb = openHelper.getReadableDatabase();
			// The selection comes from Utils.getQueryCondition for this parentID, and no selection
			// arguments are passed.
			String qArg = Utils.getQueryCondition(parentID);
			cur = cachedb.query(DatabaseHelper.VIDS_TABLE, null, qArg, null,
					null, null," IFNULL(orderID,60000),"+DatabaseHelper.VIDS_ID);
			if (cur.moveToFirst()) {
				do {
					ContentValues map = new ContentValues();
					// cursorRowToContentValues stores non-blob columns as strings, so later reads
					// go through getAsInteger or Utils.NzInteger to get numbers.
					DatabaseUtils.cursorRowToContentValues(cur, map);
					list.add(map);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			Log2.e("PribeRen - ChildFragment", "loading the list failed", e);
		} finally {
			if (cur != null)
				cur.close();
		}
		// Empty if the query failed before any row was read; partial if it failed while reading
		// rows.
		return list;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Runs on every resume, so coming back from a child fragment or the YouTube activity
		// restores this level's title and reinstalls the scroll listener.
		setActionBarTitle();
		getMainActivity().showAd();
		applyScrollListener();

	}

	@Override
	public void onDestroy() {
		if (itemsList != null)
			itemsList = null;
		super.onDestroy();
	}

	/**
	 * Returns null after logging a warning when the fragment is detached. Callers dereference the
	 * result directly, so they assume the fragment is attached.
	 */
	private MainActivity getMainActivity() {
		FragmentActivity a = getActivity();
		if (a == null) {
			Log2.w("activity null!",
					"This will cause a crash if you access this variable!");
		}
		return (MainActivity) a;
	}

	/**
	 * getView() is non-null between onCreateView and onDestroyView, which covers onResume.
	 */
	private void applyScrollListener() {
		AbsListView listView = (ListView) getView().findViewById(
				android.R.id.list);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
		outState.putString(STATE_PARENTID, parentID);
		outState.putString(STATE_Title, headerTitle);
		outState.putString(STATE_IMAGE, headerImgUri);
	}

	/**
	 * Image loading listener that sets a tagged image view's layout size to the loaded bitmap's
	 * pixel width and height. Only the header image gets a tag in getView, so item thumbnails keep
	 * their layout size.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;

				Object tag = imageView.getTag();

				if (tag != null) {
					// Assumes the header image sits in a LinearLayout; any other parent layout
					// makes this cast throw.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
							.getLayoutParams();
					params.width = loadedImage.getWidth();
					params.height = loadedImage.getHeight();
				}

			}
		}
	}

	/**
	 * Only sets the star icon: 1 shows the filled star and any other value the empty one. Callers
	 * pass the value the row should display.
	 */
	public void toggleIsFavorite(int currentValue, ImageView favoriteView) {
		if (currentValue == 1)
			favoriteView.setImageResource(android.R.drawable.btn_star_big_on);
		else
			favoriteView.setImageResource(android.R.drawable.btn_star_big_off);
	}

	/**
	 * Sets visibility as well as the image, because a recycled row may have had this view set to
	 * GONE.
	 */
	protected void showSeenIcon(ImageView seenView) {
		seenView.setVisibility(View.VISIBLE);
		seenView.setImageResource(R.drawable.ic_action_video);
	}

	/**
	 * Binds getItemsList rows to two layouts, a header image row and a regular item row. Recycled
	 * views are reused through a ViewHolder stored in each view's tag.
	 */
	class ItemAdapter extends BaseAdapter {

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_HEADER = 1;
		/**
		 * Must stay one more than the highest type value, since ListView keeps a recycle pool for
		 * each type index below getViewTypeCount.
		 */
		private static final int TYPE_MAX_COUNT = TYPE_HEADER + 1;

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Shared by every row. Images are scaled exactly to the view, drawn with corners rounded
		 * by 10, and cached in memory and on disk. The view shows ic_launcher while loading or for
		 * an empty URI, and ic_error on failure.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true).build();

		public ItemAdapter() {

		}

		@Override
		public int getItemViewType(int position) {

			ContentValues map = (ContentValues) getItem(position);
			return (map.containsKey(KEY_HASHEADER)) ? TYPE_HEADER : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			// getItemsList does not return null once called, so this first call triggers the
			// database load.
			return (getItemsList() == null) ? 0 : getItemsList().size();
		}

		@Override
		public Object getItem(int position) {
			return getItemsList().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; the rows' own VIDS_ID values are not used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			int type = getItemViewType(position);

			ContentValues data = (ContentValues) getItem(position);
			// ListView hands back a recycled convertView only for the same view type, so its
			// ViewHolder matches the layout inflated below.
			if (convertView == null) {
				holder = new ViewHolder();

				switch (type) {
				case TYPE_ITEM:
					convertView = getMainActivity().getLayoutInflater()
							.inflate(R.layout.listitem, parent, false);
					// init view var
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.desc = (TextView) convertView.findViewById(R.id.desc);
					holder.image = (ImageView) convertView
							.findViewById(R.id.image);
					holder.num = (TextView) convertView.findViewById(R.id.num);
					holder.favorite = (ImageView) convertView
							.findViewById(R.id.favorite);
					holder.seen = (ImageView) convertView
							.findViewById(R.id.seen);

					break;
				case TYPE_HEADER:
					convertView = getMainActivity().getLayoutInflater()
							.inflate(R.layout.listitem_header, parent, false);

					holder.image = (ImageView) convertView
							.findViewById(R.id.image);
					// the tag marks the header image, whose view is resized
					// to the loaded bitmap once loading completes
					holder.image.setTag("header");
					// The header image gets no click handler, and isEnabled keeps the header row
					// itself from being clicked.
					holder.image.setOnClickListener(null);
					break;
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String imgUri = "";
			switch (type) {
			case TYPE_ITEM:
				// bind data to views
				holder.name.setText(Utils.NzString(data
						.getAsString(DatabaseHelper.VIDS_NAME)));
				holder.desc.setText((Utils.NzString(data
						.getAsString(DatabaseHelper.VIDS_DESC))) + "\n");
				// With a header at index 0, the first data row sits at position 1 and shows 1.
				// Without a header, position 0 shows as 1.
				holder.num
						.setText(String.valueOf((hasHeader) ? (position)
								: (position + 1)));
				imgUri = Utils.NzString(getImgUri(data));

				// A new listener is set on every bind so that it captures this call's position
				// after the view is recycled for another row.
				holder.favorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						onFavoriteClick(v, position);
					}
				});
				// Visibility is set in every branch because recycled item views carry the previous
				// row's state; category rows hide both icons.
				if (data.getAsInteger(DatabaseHelper.VIDS_TYPE) == DatabaseHelper.VID_TYPE_NOT_VIDEO) {
					holder.favorite.setVisibility(View.GONE);
					holder.seen.setVisibility(View.GONE);
				} else {
					holder.favorite.setVisibility(View.VISIBLE);
					toggleIsFavorite(
							Utils.NzInteger(data
									.get(DatabaseHelper.VIDS_ISFAVORITE)),
							holder.favorite);
					if (Utils
							.NzInteger(data.get(DatabaseHelper.VIDS_ISSEEN)) == 1)
						showSeenIcon(holder.seen);
					else
						holder.seen.setVisibility(View.GONE);

				}

				break;
			case TYPE_HEADER:
				// The header row stores its URI directly under VIDS_IMG, while item rows build
				// theirs with getImgUri.
				imgUri = data.getAsString(DatabaseHelper.VIDS_IMG);
				break;
			}

			// Rows without a usable image source skip loading entirely and leave the image view as
			// it is.
			if (!imgUri.isEmpty()) {
				if (!ImageLoader.getInstance().isInited()) {
					initImageLoader();
				}
				ImageLoader.getInstance().displayImage(imgUri, holder.image,
						options, animateFirstListener);
			}
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are disabled, so ListView delivers no click for index 0 and onItemClick can
			// assume every row it sees has a type.
			int type = getItemViewType(position);
			return (type == TYPE_HEADER) ? false : super.isEnabled(position);
		}

		private class ViewHolder {
			public TextView name;
			public TextView desc;
			public ImageView image;
			public TextView num;
			public ImageView favorite;
			public ImageView seen;
		}

		/**
		 * Flips the favorite flag of the row at position: stored "1" becomes 0, and "0" or a
		 * missing value becomes 1. Then the icon, the cached row and the database row are updated,
		 * in that order.
		 */
		private void onFavoriteClick(View v, int position) {

			// 1: is favorite. Changing to 0
			// 0: is not favorite. Changing to 1
			ContentValues data = (ContentValues) getItem(position);
			int isFavorite = Utils
					.NzInteger(data.get(DatabaseHelper.VIDS_ISFAVORITE));
			int newIsFavorite = (isFavorite == 1) ? 0 : 1;
			toggleIsFavorite(newIsFavorite, (ImageView) v);

			data.put(DatabaseHelper.VIDS_ISFAVORITE,
					String.valueOf(newIsFavorite));

			DatabaseHelper.getHelper(getMainActivity()).update(
					data.getAsString(DatabaseHelper.VIDS_ID),
					DatabaseHelper.VIDS_ISFAVORITE,
					String.valueOf(newIsFavorite));
		}

	}

	private static String getImgUri(ContentValues pRow) {
		String vImgUri;
		if (pRow.get(DatabaseHelper.VIDS_IMGSRC) == null) {
			vImgUri = "";
		} else if (pRow.getAsString(DatabaseHelper.VIDS_IMGSRC).equals(
				"assets")) {
			vImgUri = "assets://images/"
					+ pRow.getAsString(DatabaseHelper.VIDS_IMG) + ".png";
		} else if (pRow.getAsString(DatabaseHelper.VIDS_IMGSRC).equals(
				"youtube")) {
			vImgUri = "http://img.youtube.com/vi/"
					+ pRow.getAsString(DatabaseHelper.VIDS_VIDADDRESS)
					+ "/hqdefault.jpg";
		} else {
			vImgUri = "";
		}

		return vImgUri;
	}

	/**
	 * Callback for setting the action bar text; setActionBarTitle calls setActionbarTitle on
	 * MainActivity directly.
	 */
	public interface UpdateActionbarTitle {
		public abstract void setActionbarTitle(String title);
	}

}
