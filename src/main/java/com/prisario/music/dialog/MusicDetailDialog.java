/*
 * Shows a read-only summary of one song passed in the arguments, with duration and size formatted
 * through FormatUtils. Either button closes it; the OK button then opens MusicEditDialog for the
 * same song.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.util.FormatUtils;

import mp3free.musicplayer.newbest.R;

public final class MusicDetailDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private Music music;

	public static MusicDetailDialog createWithMusic(Music music) {
		MusicDetailDialog dialog = new MusicDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a music argument the field stays null and the first setText below throws, so
		// this dialog must be built through createWithMusic.
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
		}
		View v = inflater.inflate(R.layout.dialog_music_detail, null);
		((TextView) v.findViewById(R.id.tv_music_detail_name)).setText(music
				.getTitle());
		((TextView) v.findViewById(R.id.tv_music_detail_album)).setText(music
				.getAlbum());
		((TextView) v.findViewById(R.id.tv_music_detail_artist)).setText(music
				.getArtist());
		((TextView) v.findViewById(R.id.tv_music_detail_duration))
				.setText(FormatUtils.formatDuration(music.getDuration()));
		((TextView) v.findViewById(R.id.tv_music_detail_size))
				.setText(FormatUtils.formatSize(music.getSize()));
		((TextView) v.findViewById(R.id.tv_music_detail_path)).setText(music
				.getPath());
		v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return v;
	}

	@Override
	public final void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.dialog_button_ok) {
			MusicEditDialog dialog = new MusicEditDialog();
			Bundle args = new Bundle();
			args.putSerializable("music", music);
			dialog.setArguments(args);
			// The editor goes into the parent fragment's child manager rather than this one, since
			// this dialog has just been dismissed; this requires the dialog to have been shown
			// from a fragment, not an activity.
			dialog.show(getParentFragment().getChildFragmentManager(), null);
		}
	}

}
