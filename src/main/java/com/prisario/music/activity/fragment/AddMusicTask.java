/*
 * Saves a song selection off the UI thread: every checked song not already in the set is added to
 * the playlist, and the current queue is marked invalid when it plays this set. onSaveFinished is
 * then posted back through the fragment's handler.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicManager;

final class AddMusicTask extends Thread {
	final AddToListFragment fragment;

	AddMusicTask(AddToListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// selectFlags and allMusic are walked by the same index, so flag i refers to song i.
		for (int i = 0; i < fragment.selectFlags.length; i++) {
			Music music = (Music) fragment.allMusic.get(i);
			if (fragment.selectFlags[i] && !fragment.musicInSet.contains(music))
				MusicManager.getInstance().addMusicToPlayList(music.getId(), fragment.musicSet.getId());
		}
		if (fragment.isCurrentQueue)
			((MyApplication) fragment.mActivity.getApplication()).musicModel.getMusicQueue().setValid(false);
		fragment.handler.post(new Runnable() {
			public void run() {
				AddToListFragment.onSaveFinished(fragment);
			}
		});
	}
}
