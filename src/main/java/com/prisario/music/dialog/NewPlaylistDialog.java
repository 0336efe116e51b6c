/*
 * Creates a playlist, or renames one when a set is passed in. On OK the trimmed name must be
 * non-empty and must not equal any existing playlist name; otherwise a toast is shown and the
 * dialog stays open. After saving, it reports the playlist id to whichever parent fragment hosts
 * it, MusicAddDialog or PlaylistFragment, and closes.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;

import java.util.Iterator;
import java.util.List;

import mp3free.musicplayer.newbest.R;

public final class NewPlaylistDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private EditText nameInput;
	private MusicSet playList;

	/**
	 * A null set leaves the arguments unset, which onCreateView reads as create mode.
	 */
	public static NewPlaylistDialog createWithPlayList(MusicSet set) {
		NewPlaylistDialog dialog = new NewPlaylistDialog();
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
		View v = inflater.inflate(R.layout.dialog_new_playlist, null);
		v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		nameInput = (EditText) v.findViewById(R.id.new_playlist_edittext);
		// an existing playlist means the dialog renames it
		if (playList != null) {
			((TextView) v.findViewById(R.id.new_playlist_title))
					.setText(R.string.list_rename);
			nameInput.setText(playList.getName());
			// Puts the cursor after the existing name so the user can edit its end straight away.
			nameInput.setSelection(playList.getName().length());
		}
		return v;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_ok:
			String inputName = nameInput.getText().toString().trim();
			if (inputName.isEmpty()) {
				Toast.makeText(activity, R.string.equize_edit_input_error,
						Toast.LENGTH_SHORT).show();
			} else {
				List playLists = MusicManager.getInstance().getPlayLists(false);
				boolean isCanCreated = true;
				Iterator it = playLists.iterator();
				while (it.hasNext()) {
					// This is an exact, case-sensitive match after trimming, so "Rock" and "rock"
					// count as different names.
					if (((MusicSet) it.next()).getName().equals(inputName)) {
						isCanCreated = false;
						break;
					}
				}
				if (isCanCreated) {
					if (playList != null) {
						playList.setName(inputName);
						MusicManager.getInstance().updatePlayList(playList);
					} else {
						// In create mode playList is replaced by the new set, so the log and
						// callback below use its id.
						playList = MusicManager.getInstance().createPlayList(inputName);
					}
					Log.i("DialogNewPlayList", "createlist: set = "
							+ playList.toString());
					Fragment fragment = getParentFragment();
					// The parent decides the callback: MusicAddDialog adds its pending song or set
					// to this playlist, while PlaylistFragment refreshes; any other parent gets no
					// call.
					if (fragment instanceof MusicAddDialog) {
						((MusicAddDialog) fragment).onPlayListChanged(playList
								.getId());
					} else if (!(fragment instanceof PlaylistOperationDialog)
							&& (fragment instanceof PlaylistFragment)) {
						((PlaylistFragment) fragment)
								.onPlayListChanged(playList.getId());
					}
					dismiss();
				} else {
					Toast.makeText(activity, R.string.create_playlist_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.dialog_button_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
