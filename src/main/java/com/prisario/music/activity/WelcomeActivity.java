/*
 * Routes a launch straight to playback or to the main screen, then finishes so it never stays in
 * the back stack. play() reads extra_type and extra_data from the intent and starts the player
 * when they name a known item.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.model.player.MusicPlayer;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, play() ? MusicPlayActivity.class : MainActivity.class));
		finish();
	}

	private boolean play() {
		MusicPlayer player = ((MyApplication) getApplication()).playerManager.getPlayer();
		String type = getIntent().getStringExtra("extra_type");
		if ("music_set".equals(type)) {
			ArrayList sets = MusicManager.getInstance().getPlayLists(true);
			// MusicSet equality is by id alone, so a bare MusicSet built from the id finds the
			// full entry; an unknown id gives -1.
			int index = sets.indexOf(new MusicSet(getIntent().getIntExtra("extra_data", 0)));
			if (index < 0 || MusicManager.getInstance().getMusicInSet((MusicSet) sets.get(index)).isEmpty())
				return false;
			player.playSet((MusicSet) sets.get(index), 0);
			return true;
		}
		if ("music".equals(type)) {
			ArrayList all = MusicManager.getInstance().getAllMusic();
			for (int i = 0; i < all.size(); i++) {
				// A matching path starts set 0 at that song's index in the full song list.
				if (((Music) all.get(i)).getPath().equals(getIntent().getStringExtra("extra_data"))) {
					player.playSet(new MusicSet(0), i);
					return true;
				}
			}
		}
		return false;
	}
}
