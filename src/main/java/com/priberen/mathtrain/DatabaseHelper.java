/*
 * Opens the app's SQLite database through one shared helper. When no database file exists yet,
 * construction copies the bundled asset of the same name into place, so the schema and rows come
 * from that asset. Callers then read through SQLiteOpenHelper and write single columns with
 * update.
 */
package com.priberen.mathtrain;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Table and column names must match the bundled asset, which supplies the schema because
	 * onCreate creates nothing.
	 */
	public static final String VIDS_TABLE = "Zsmd062z";
	// columns
	public static final String VIDS_ISFAVORITE = "isFavorite";
	public static final String VIDS_ISSEEN = "isSeen";
	public static final String VIDS_PARENTID = "V8iL1Uq2";
	public static final String VIDS_TYPE = "w93831iD";
	public static final String VIDS_NAME = "f14Bjhsy";
	public static final String VIDS_DESC = "YJtf6hWJ";
	public static final String VIDS_ID = "YcX08c6e";
	public static final String VIDS_IMGSRC = "yJ8Kydk5";
	public static final String VIDS_VIDSRC = "ncWc144j";
	public static final String VIDS_VIDADDRESS = "cF1815yR";
	public static final String VIDS_RATE = "rate";
	public static final String VIDS_IMG = "Y712N1rV";
	public static final String VIDS_HEADERIMGSRC = "p0rTt932";
	public static final String VIDS_HEADERIMG = "uTqFf0fH";
    public static final String VIDS_ORDERID ="orderID";
	// parentID
	public static final String PARENTID_FAVORITE = "favorite";
	public static final String PARENTID_SEEN = "seen";

	// types
	public static final int VID_TYPE_NOT_VIDEO = 0;
	public static final int VID_TYPE_VIDEO = 1;

	/**
	 * Static, so each construction overwrites them; getHelper builds the instance only once.
	 */
	private static String DB_PATH;
	private static String DB_NAME;

	private static DatabaseHelper instance;

	/**
	 * Synchronized lazy singleton: the first caller's context builds the instance, and later
	 * contexts are ignored.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null)
			instance = new DatabaseHelper(context, "VidStrmSrc_0001.db", null,
					DATABASE_VERSION);
		return instance;
	}

	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		DB_NAME = name;
		DB_PATH = context.getDatabasePath(DB_NAME).toString();
		File database = new File(DB_PATH);

		// An existing file is kept as it is, so the asset is copied only when no database file
		// exists yet.
		if (!database.exists()) {
			// db file does not exist
			// copy database from assets folder
			copyDataBase(context);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int pOldVersion, int pNewVersion) {
	}

	private void copyDataBase(Context context) {
		Log2.i("PribeRen - DatabaseHelper", "copying DataBase to " + DB_PATH);
		try {
			InputStream mInput = context.getAssets().open(DB_NAME);
			// getReadableDatabase first creates the file at the database path, with onCreate
			// adding nothing. The asset bytes then overwrite it from the start, since append is
			// false.
			OutputStream mOutput = new FileOutputStream(getReadableDatabase()
					.getPath(), false);
			byte[] buffer = new byte[1024];
			int mLength;
			while ((mLength = mInput.read(buffer)) > 0) {
				mOutput.write(buffer, 0, mLength);
			}
			mOutput.flush();
			mOutput.close();
			mInput.close();
			Log2.i("PribeRen - DatabaseHelper", "DataBase was copied to "
					+ DB_PATH);
		} catch (IOException e) {
			Log2.e("PribeRen - DatabaseHelper",
					"something went wrong while copying database");
			Log2.e("PribeRen - DatabaseHelper", e.getMessage());
			// A partial copy is removed so that the next start copies the asset again.
			context.deleteDatabase(DB_NAME);
		}
	}

	/**
	 * Sets one column to value, either on the row whose VIDS_ID equals id or on every row when id
	 * is null. For example, update("12", VIDS_ISSEEN, "1") marks only that row seen. The database
	 * is closed after each call.
	 */
	public void update(String id, String field, String value) {
		SQLiteDatabase db = getWritableDatabase();

		if (db != null) {
			ContentValues row = new ContentValues();
			row.put(field, value);
			if (id == null)
				db.update(VIDS_TABLE, row, null, null);
			else
				db.update(VIDS_TABLE, row, VIDS_ID + " = ?", new String[] { id });
			db.close();

		}
	}

	public void update(String field, String value) {
		update(null, field, value);
	}

}
