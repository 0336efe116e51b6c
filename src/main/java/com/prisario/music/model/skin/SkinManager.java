/*
 * Lists and loads background skins from two sources: built-in images under the assets folder
 * skin/res (type 0) and user-picked image files (type 1), whose paths are kept newline-joined in
 * one preference. addSkin and deleteSkin rewrite that preference, getBitmap decodes either kind,
 * and getImagePath turns a picked image Uri into a file path.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

public class SkinManager {

	public static ArrayList getBuiltInSkins(Context context) {
		ArrayList skins = new ArrayList();
		try {
			String[] names = context.getAssets().list("skin/res");
			for (int i = 0; i < names.length; i++)
				skins.add(createSkin(0, "skin/res/" + names[i]));
		} catch (IOException e) {
			// A failed asset listing returns null, not an empty list, so callers must check.
			return null;
		}
		return skins;
	}

	public static ArrayList getCustomSkins(Context context) {
		ArrayList skins = new ArrayList();
		String[] paths = getCustomPaths(context).split("\n");
		for (int i = 0; i < paths.length; i++)
			if (paths[i].length() > 0)
				skins.add(createSkin(1, paths[i]));
		return skins;
	}

	private static SkinItem createSkin(int type, String path) {
		SkinItem skin = new SkinItem();
		skin.type = type;
		skin.path = path;
		return skin;
	}

	private static String getCustomPaths(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("custom_skins", "");
	}

	private static void setCustomPaths(Context context, ArrayList paths) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("custom_skins", TextUtils.join("\n", paths)).commit();
	}

	public static String getImagePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		if (!"content".equals(uri.getScheme()))
			return null;
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = c != null && c.moveToFirst() ? c.getString(0) : null;
		if (c != null)
			c.close();
		return path;
	}

	public SkinItem addSkin(Context context, String path) {
		ArrayList paths = new ArrayList();
		// The old value is one element, so its inner newlines survive the join: "" plus "/a.jpg"
		// stores "\n/a.jpg".
		paths.add(getCustomPaths(context));
		paths.add(path);
		setCustomPaths(context, paths);
		return createSkin(1, path);
	}

	public void deleteSkin(Context context, SkinItem skin) {
		ArrayList paths = new ArrayList();
		String[] old = getCustomPaths(context).split("\n");
		for (int i = 0; i < old.length; i++)
			if (!old[i].equals(skin.path))
				paths.add(old[i]);
		setCustomPaths(context, paths);
	}

	public Bitmap getBitmap(Context context, SkinItem skin) {
		if (skin.type == 1)
			return BitmapFactory.decodeFile(skin.path);
		try {
			return BitmapFactory.decodeStream(context.getAssets().open(skin.path));
		} catch (IOException e) {
			return null;
		}
	}
}
