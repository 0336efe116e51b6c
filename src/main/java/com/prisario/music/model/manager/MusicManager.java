/*
 * Singleton SQLite helper that keeps user playlists and reads the device audio library from
 * MediaStore; init must run before getInstance returns anything but null. Songs are queried fresh
 * on each call, while playlist membership is stored as (set_id, music_id) rows and resolved
 * against that library, so rows for songs no longer present are silently dropped. Set id 0 stands
 * for the whole library and id 1 is the favorites list created with the database.
 */
package com.prisario.music.model.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mp3free.musicplayer.newbest.R;

public final class MusicManager extends SQLiteOpenHelper {
	private static MusicManager instance;
	private Context context;

	private MusicManager(Context context) {
		super(context, "playlist.db", null, 1);
		this.context = context;
	}

	public static void init(Context context) {
		instance = new MusicManager(context);
	}

	public static MusicManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		db.execSQL("CREATE TABLE playlist_music (set_id INTEGER, music_id INTEGER)");
		// onCreate runs only when the database file is first made, so favorites is inserted once
		// and pinned to _id 1; AUTOINCREMENT then gives user playlists ids from 2.
		db.execSQL("INSERT INTO playlist (_id, name) VALUES (1, ?)", new Object[] { context.getString(R.string.favorites) });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList getAllMusic() {
		ArrayList list = new ArrayList();
		// Only rows flagged is_music, sorted by title; the projection order fixes the column
		// indices read below.
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "title", "artist", "album", "album_id", "_data", "duration", "_size" },
				"is_music != 0", null, "title");
		while (c != null && c.moveToNext()) {
			// Album art costs one extra query per song, so this loop grows with library size.
			list.add(new Music(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
					getAlbumArt(c.getLong(4)), c.getString(5), c.getInt(6), c.getLong(7)));
		}
		if (c != null)
			c.close();
		return list;
	}

	private String getAlbumArt(long albumId) {
		Cursor c = context.getContentResolver().query(
				ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId),
				new String[] { "album_art" }, null, null, null);
		// Null when the album has no row or no art path.
		String path = c != null && c.moveToFirst() ? c.getString(0) : null;
		if (c != null)
			c.close();
		return path;
	}

	public ArrayList getMusicInSet(MusicSet set) {
		return getMusicInSet(set, getAllMusic());
	}

	private ArrayList getMusicInSet(MusicSet set, ArrayList all) {
		// Id 0 returns the given list itself, so a caller sharing that list sees the same object.
		if (set.getId() == 0)
			return all;
		// Songs are keyed by MediaStore id so each stored row is one map lookup; ids missing from
		// the library give null and are skipped.
		HashMap byId = new HashMap();
		for (int i = 0; i < all.size(); i++)
			byId.put(((Music) all.get(i)).getId(), all.get(i));
		ArrayList list = new ArrayList();
		// rowid order keeps songs in the order they were added.
		Cursor c = getReadableDatabase().rawQuery("SELECT music_id FROM playlist_music WHERE set_id = ? ORDER BY rowid",
				new String[] { String.valueOf(set.getId()) });
		while (c.moveToNext()) {
			Object music = byId.get(c.getInt(0));
			if (music != null)
				list.add(music);
		}
		c.close();
		return list;
	}

	public ArrayList getPlayLists(boolean withFavorites) {
		ArrayList all = getAllMusic();
		ArrayList list = new ArrayList();
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, name FROM playlist WHERE _id > ? ORDER BY _id",
				new String[] { withFavorites ? "0" : "1" });
		while (c.moveToNext()) {
			MusicSet set = new MusicSet(c.getInt(0));
			set.setName(c.getString(1));
			// One library list is reused for every playlist instead of querying MediaStore per
			// set.
			ArrayList music = getMusicInSet(set, all);
			if (!music.isEmpty())
				set.setAlbumPath(((Music) music.get(0)).getAlbumPath());
			list.add(set);
		}
		c.close();
		return list;
	}

	public boolean addMusicToPlayList(int musicId, int setId) {
		String[] args = new String[] { String.valueOf(setId), String.valueOf(musicId) };
		// A song appears at most once per playlist; the result is true only when a row was
		// inserted.
		Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM playlist_music WHERE set_id = ? AND music_id = ?", args);
		boolean exists = c.moveToFirst();
		c.close();
		if (!exists)
			getWritableDatabase().execSQL("INSERT INTO playlist_music (set_id, music_id) VALUES (?, ?)", args);
		return !exists;
	}

	public boolean addSetToPlayList(MusicSet from, MusicSet to) {
		boolean added = false;
		ArrayList music = getMusicInSet(from);
		for (int i = 0; i < music.size(); i++)
			added |= addMusicToPlayList(((Music) music.get(i)).getId(), to.getId());
		return added;
	}

	public void removeMusicFromPlayList(int musicId, int setId) {
		getWritableDatabase().execSQL("DELETE FROM playlist_music WHERE set_id = ? AND music_id = ?",
				new Object[] { setId, musicId });
	}

	public MusicSet createPlayList(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// The new row id becomes the set id; SQLiteDatabase.insert gives -1 on failure and that
		// value is used as is.
		MusicSet set = new MusicSet((int) getWritableDatabase().insert("playlist", null, values));
		set.setName(name);
		return set;
	}

	public void updatePlayList(MusicSet set) {
		getWritableDatabase().execSQL("UPDATE playlist SET name = ? WHERE _id = ?",
				new Object[] { set.getName(), set.getId() });
	}

	public void deletePlayList(MusicSet set) {
		Object[] args = new Object[] { set.getId() };
		// Membership rows go first so none are left pointing at the removed playlist id.
		getWritableDatabase().execSQL("DELETE FROM playlist_music WHERE set_id = ?", args);
		getWritableDatabase().execSQL("DELETE FROM playlist WHERE _id = ?", args);
	}

	public void updateMusic(Music music) {
		ContentValues values = new ContentValues();
		values.put("title", music.getTitle());
		values.put("artist", music.getArtist());
		values.put("album", music.getAlbum());
		// Only title, artist and album are written, to the MediaStore row with this id.
		context.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				music.getId()), values, null, null);
	}

	public void deleteMusic(Music music) {
		// The file is removed, then its MediaStore row; playlist rows naming this id remain but
		// getMusicInSet skips them.
		new File(music.getPath()).delete();
		context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				music.getId()), null, null);
	}
}
