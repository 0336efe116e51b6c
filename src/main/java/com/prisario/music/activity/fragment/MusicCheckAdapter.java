/*
 * Lists every song with a checkbox for the add-to-playlist screen, recording choices in the
 * fragment's selectFlags by row position. Songs already in the set show checked and disabled, so
 * they cannot be unticked.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisario.music.entity.Music;

import mp3free.musicplayer.newbest.R;

final class MusicCheckAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	final AddToListFragment fragment;

	MusicCheckAdapter(AddToListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.allMusic.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.allMusic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = fragment.layoutInflater.inflate(R.layout.main_music_check_item, parent, false);
		Music music = (Music) getItem(position);
		((TextView) view.findViewById(R.id.music_check_title)).setText(music.getTitle());
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.music_check_box);
		boolean inSet = fragment.musicInSet.contains(music);
		// A recycled checkbox still carries the old row's tag and listener, so setChecked would
		// otherwise write this row's state into the old row's flag.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(inSet || fragment.selectFlags[position]);
		checkBox.setEnabled(!inSet);
		// The tag holds the position that onCheckedChanged uses to index selectFlags.
		checkBox.setTag(position);
		checkBox.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		fragment.selectFlags[(Integer) button.getTag()] = checked;
	}
}
