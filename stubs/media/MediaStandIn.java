/*
 * Stand-in for the device's media database (the "media" provider behind MediaStore), which
 * Robolectric does not serve: SQLite tables for audio media, audio albums and images that answer
 * query, insert, update and delete on content://media/external/{audio,images}/{media,albums}[/id].
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

public class MediaStandIn extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// The in-memory database starts empty for each provider instance, unlike the device's
		// persistent media store.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio_media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
				+ " album_id INTEGER, _data TEXT, duration INTEGER, _size INTEGER, is_music INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE audio_albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
		db.execSQL("CREATE TABLE images_media (_id INTEGER PRIMARY KEY, _data TEXT)");
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(2);
	}

	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 4)
			return selection;
		return "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	private static String[] args(Uri uri, String[] args) {
		if (uri.getPathSegments().size() < 4)
			return args;
		ArrayList list = new ArrayList();
		list.add(uri.getLastPathSegment());
		if (args != null)
			list.addAll(Arrays.asList(args));
		return (String[]) list.toArray(new String[0]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI here, whereas the platform media provider reports MIME types
		// such as Audio.Media.CONTENT_TYPE.
		return null;
	}
}
