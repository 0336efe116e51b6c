/*
 * Hosts the main screen: a container that starts with the playlist list and swaps in other
 * fragments, plus a title flipper. showFragment pushes each replacement onto the back stack, and
 * both the back key and goBack pop it. goBack also resets the title bar when addMusicMode is on.
 * The click handlers open the skin, sleep timer and now-playing screens.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;

import mp3free.musicplayer.newbest.R;

public class MainActivity extends BaseActivity {
	public boolean addMusicMode;
	public ViewFlipper titleFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titleFlipper = (ViewFlipper) findViewById(R.id.main_title_flipper);
		// On recreation the fragment manager restores the existing fragment itself, so adding one
		// only on a fresh start avoids two stacked playlist fragments.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.main_container, new PlaylistFragment()).commit();
	}

	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).addToBackStack(null).commit();
	}

	public void goBack() {
		getSupportFragmentManager().popBackStack();
		if (addMusicMode) {
			titleFlipper.setDisplayedChild(0);
			findViewById(R.id.main_title_search_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.main_add_music).setVisibility(View.GONE);
			addMusicMode = false;
		}
	}

	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			goBack();
		else
			super.onBackPressed();
	}

	public void handleSkinClicked(View view) {
		startActivity(new Intent(this, SkinActivity.class));
	}

	public void handleSleepClicked(View view) {
		showFragment(new SleepTimerFragment());
	}

	public void handlePlayingClicked(View view) {
		startActivity(new Intent(this, MusicPlayActivity.class));
	}
}
