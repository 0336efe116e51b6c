/*
 * Shows the now-playing screen in a single MusicPlayFragment and keeps the favourite mark in step
 * with the player's current song. It also toggles shuffle in the stored settings before asking the
 * fragment to redraw its play mode.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicPlayFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.util.AppSettings;

import mp3free.musicplayer.newbest.R;

public class MusicPlayActivity extends BaseActivity {
	private MusicPlayFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		fragment = new MusicPlayFragment();
		// replace runs without a savedInstanceState check, so every onCreate installs a new
		// fragment and the field always points at the one on screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.music_play_container, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onFavoriteChanged();
	}

	// Shows the mark when the current song is in the favourites list
	public void onFavoriteChanged() {
		// Membership goes through Music.equals, which compares ids only, so any Music with the
		// current song's id counts as a favourite.
		boolean favorite = MusicManager.getInstance().getMusicInSet(new MusicSet(1))
				.contains(((MyApplication) getApplication()).playerManager.getPlayer().getCurrentMusic());
		findViewById(R.id.music_play_favorite).setVisibility(favorite ? View.VISIBLE : View.INVISIBLE);
	}

	public void handleShuffleClicked(View view) {
		AppSettings settings = new AppSettings(this);
		settings.setShuffle(!settings.isShuffle());
		fragment.refreshPlayMode();
	}
}
