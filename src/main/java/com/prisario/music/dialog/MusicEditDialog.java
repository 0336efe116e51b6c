/*
 * Edits a song's title, artist and album. The song comes from the "music" argument and its fields
 * prefill three inputs. OK writes the edited text back into that object and passes it to
 * MusicManager.updateMusic, and either button then closes the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicManager;

import mp3free.musicplayer.newbest.R;

public final class MusicEditDialog extends BaseDialogFragment implements View.OnClickListener {
	private Music music;
	private EditText titleInput;
	private EditText artistInput;
	private EditText albumInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No factory builds this dialog, so whoever shows it must put the Music under the "music"
		// key, or music.getTitle throws.
		music = (Music) getArguments().getSerializable("music");
		View v = inflater.inflate(R.layout.dialog_music_edit, null);
		titleInput = (EditText) v.findViewById(R.id.music_edit_title);
		artistInput = (EditText) v.findViewById(R.id.music_edit_artist);
		albumInput = (EditText) v.findViewById(R.id.music_edit_album);
		titleInput.setText(music.getTitle());
		artistInput.setText(music.getArtist());
		albumInput.setText(music.getAlbum());
		v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_button_ok) {
			music.setTitle(titleInput.getText().toString());
			music.setArtist(artistInput.getText().toString());
			music.setAlbum(albumInput.getText().toString());
			MusicManager.getInstance().updateMusic(music);
		}
		dismiss();
	}
}
