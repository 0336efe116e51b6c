/*
 * Plays the song on a page the user swipes to, skipping the call when that song is already current
 * so a pager moved to the playing song does not restart it.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.ViewPager;

import com.prisario.music.entity.Music;

final class MusicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MusicPlayFragment fragment;

	MusicPageChangeListener(MusicPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		Music music = (Music) fragment.pagerAdapter.musicList.get(position);
		if (!music.equals(fragment.getMusicPlayer().getCurrentMusic()))
			fragment.getMusicPlayer().play(music);
	}
}
