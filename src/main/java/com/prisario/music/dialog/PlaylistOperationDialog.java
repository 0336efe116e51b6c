/*
 * Offers rename and delete for one playlist passed in the arguments. Rename hands the set to
 * NewPlaylistDialog; delete removes it through MusicManager and then tells the hosting
 * PlaylistFragment.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;

import mp3free.musicplayer.newbest.R;

public final class PlaylistOperationDialog extends BaseDialogFragment implements
		View.OnClickListener {
	private MusicSet playList;

	public static PlaylistOperationDialog createWithPlayList(MusicSet set) {
		PlaylistOperationDialog dialog = new PlaylistOperationDialog();
		if (set != null) {
			Bundle args = new Bundle();
			args.putSerializable("set", set);
			dialog.setArguments(args);
		}
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			playList = (MusicSet) getArguments().getSerializable("set");
		}
		View v = inflater.inflate(R.layout.dialog_playlist_opration, null);
		View rename = v.findViewById(R.id.playlist_opration_rename);
		View delete = v.findViewById(R.id.playlist_opration_delete);
		rename.setOnClickListener(this);
		delete.setOnClickListener(this);
		return v;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.playlist_opration_rename:
			dismiss();
			// Shown in the parent's child manager so that, once this dialog is gone, the rename
			// dialog's parent is the hosting fragment and its callback reaches PlaylistFragment.
			NewPlaylistDialog.createWithPlayList(playList).show(
					getParentFragment().getChildFragmentManager(), null);
			break;
		case R.id.playlist_opration_delete:
			dismiss();
			// Deletion runs before the parent is told, and the cast requires this dialog to be
			// hosted by a PlaylistFragment.
			MusicManager.getInstance().deletePlayList(playList);
			((PlaylistFragment) getParentFragment()).onPlayListChanged(playList.getId());
			break;
		}
	}

}
