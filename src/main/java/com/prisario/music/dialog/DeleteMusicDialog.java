/*
 * Confirms removing a song from a set. On OK, set 0 deletes the song outright and any other set
 * only drops it from that playlist. If the current queue was built from this set, it is marked
 * invalid and the play service is told to update it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.service.MusicPlayService;

import mp3free.musicplayer.newbest.R;

public final class DeleteMusicDialog extends BaseDialogFragment implements View.OnClickListener {
	private MusicSet set;
	private Music music;

	/**
	 * Arguments must come from this factory, since onCreateView reads set and music from them with
	 * no null check.
	 */
	public static DeleteMusicDialog create(MusicSet set, Music music) {
		DeleteMusicDialog dialog = new DeleteMusicDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		set = (MusicSet) getArguments().getSerializable("set");
		music = (Music) getArguments().getSerializable("music");
		View v = inflater.inflate(R.layout.dialog_delete_music, null);
		v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on either button before any work, and cancel stops there.
		dismiss();
		if (v.getId() != R.id.dialog_button_ok)
			return;
		if (set.getId() == 0)
			MusicManager.getInstance().deleteMusic(music);
		else
			MusicManager.getInstance().removeMusicFromPlayList(music.getId(), set.getId());
		if (getCurrentQueue().getSetId() == set.getId()) {
			getCurrentQueue().setValid(false);
			MusicPlayService.sendOperation(activity, "opraton_action_update_music_queue");
		}
	}
}
