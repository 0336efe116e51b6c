/*
 * Finds lyric files for a song and installs the chosen one. The keyword starts as the song title,
 * and a search walks external storage recursively, collecting .lrc files whose names contain the
 * keyword. Picking a result copies it to the song's own lyric path, then has the player notify its
 * listeners.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import mp3free.musicplayer.newbest.R;

public final class LrcSearchDialog extends BaseDialogFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Music music;
	private EditText keywordInput;
	private ArrayList files = new ArrayList();
	private ArrayAdapter adapter;

	public static LrcSearchDialog createWithMusic(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View v = inflater.inflate(R.layout.dialog_lrc_search, null);
		keywordInput = (EditText) v.findViewById(R.id.lrc_search_keyword);
		keywordInput.setText(music.getTitle());
		v.findViewById(R.id.lrc_search_button).setOnClickListener(this);
		adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, files);
		ListView listView = (ListView) v.findViewById(R.id.lrc_search_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Both keyword and file names are lower-cased, so matching ignores case; for example the
		// keyword "love" finds My_Love.LRC.
		String keyword = keywordInput.getText().toString().trim().toLowerCase();
		if (keyword.isEmpty()) {
			showToast(R.string.lrc_keyword_empty);
			return;
		}
		files.clear();
		// The walk runs synchronously in the click, and the list updates only once it has
		// finished.
		search(Environment.getExternalStorageDirectory(), keyword);
		adapter.notifyDataSetChanged();
	}

	private void search(File dir, String keyword) {
		File[] children = dir.listFiles();
		// listFiles returns null for an unreadable or non-directory path, so the null test ends
		// the loop for that folder instead of failing.
		for (int i = 0; children != null && i < children.length; i++) {
			String name = children[i].getName().toLowerCase();
			if (children[i].isDirectory())
				search(children[i], keyword);
			else if (name.endsWith(".lrc") && name.contains(keyword))
				files.add(children[i]);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dismiss();
		try {
			// REPLACE_EXISTING overwrites a lyric file already next to the song; on an I/O error a
			// toast shows and the player is not notified.
			Files.copy(((File) files.get(position)).toPath(), LrcHelper.getLrcFile(music).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			showToast(R.string.lrc_copy_failed);
			return;
		}
		((MyApplication) activity.getApplication()).playerManager.getPlayer().notifyPlayIndexChanged();
	}
}
