/*
 * Shared Robolectric harness. addSongs seeds the media provider with three songs backed by files
 * on external storage and registers matching media info with the MediaPlayer shadow. The other
 * helpers follow started activities, fetch the newest fragment and click views, draining the main
 * looper after each. The start test boots from the welcome screen and prints the resulting screen,
 * playlists and queue.
 */
package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.player.MusicPlayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import media.MediaStandIn;
import mp3free.musicplayer.newbest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static File write(String name, String text) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Creates Music/ and any other parent folders before writing.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	public static void addSong(String title, String lrc) throws IOException {
		// The file body is just the title; playback is faked by the shadow, so only the path
		// matters.
		File file = write("Music/" + title + ".mp3", title);
		if (lrc != null)
			write("Music/" + title + ".lrc", lrc);
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("artist", "Artist " + title);
		values.put("album", "Album " + title);
		values.put("_data", file.getPath());
		values.put("duration", 180000);
		values.put("_size", 3145728);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// Registers this path with the shadow player so prepare succeeds for it; 180000 ms matches
		// the duration column.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	public static void addSongs() throws IOException {
		// The provider is registered under the "media" authority before any insert, so rows land
		// in MediaStandIn.
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		// Tests rely on these three songs getting ids 1, 2 and 3 in insertion order.
		addSong("Alpha", "[00:00.00]alpha one\n[00:10.50]alpha two\n[00:20.00]alpha three");
		addSong("Beta", "[00:00.00]beta one\n[00:05.00]beta two");
		addSong("Gamma", null);
	}

	public static MusicPlayer player() {
		return ((MyApplication) RuntimeEnvironment.getApplication()).playerManager.getPlayer();
	}

	public static Activity follow(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Builds whatever activity was last started, runs it through setup, then drains pending
		// main-thread work.
		Activity next = (Activity) Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		ShadowLooper.idleMainLooper();
		return next;
	}

	public static Fragment last(FragmentManager manager) {
		ShadowLooper.idleMainLooper();
		// The last fragment in the list is taken as the one most recently added.
		List fragments = manager.getFragments();
		return (Fragment) fragments.get(fragments.size() - 1);
	}

	public static void click(View view, int id) {
		view.findViewById(id).performClick();
		// Idling lets work posted by the click handler finish before assertions run.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void start() throws Exception {
		addSongs();
		Activity main = follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		System.out.println("Screen: " + main.getClass().getSimpleName());
		ListView list = (ListView) main.findViewById(R.id.playlist_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("Playlist: " + list.getAdapter().getItem(i));
		for (Object music : player().getQueue())
			System.out.println("Song: " + music);
	}
}
