/*
 * Typed access to two flags in the default shared preferences: lyric display, default on, and
 * shuffle, default off. Setters commit synchronously, so a read straight after sees the new value.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppSettings {
	private SharedPreferences preferences;

	public AppSettings(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isLrcShowing() {
		return preferences.getBoolean("lrc_showing", true);
	}

	public void setLrcShowing(boolean showing) {
		preferences.edit().putBoolean("lrc_showing", showing).commit();
	}

	public boolean isShuffle() {
		return preferences.getBoolean("shuffle", false);
	}

	public void setShuffle(boolean shuffle) {
		preferences.edit().putBoolean("shuffle", shuffle).commit();
	}
}
