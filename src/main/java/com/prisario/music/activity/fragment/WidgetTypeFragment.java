/*
 * Walks the user through choosing a shortcut target for WidgetSelectActivity. Without arguments it
 * lists the widget type names, and tapping one opens another instance whose type is the tapped
 * position. Type 0 lists playlists and type 1 lists all songs; tapping an entry there asks the
 * activity to create the shortcut.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.WidgetSelectActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;

import java.util.Arrays;
import java.util.List;

import mp3free.musicplayer.newbest.R;

public final class WidgetTypeFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * -1 marks the top-level list; any other value without a branch also shows the type names.
	 */
	private int type = -1;
	private List items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null)
			type = getArguments().getInt("type");
		if (type == 0)
			items = MusicManager.getInstance().getPlayLists(true);
		else if (type == 1)
			items = MusicManager.getInstance().getAllMusic();
		else
			items = Arrays.asList(getResources().getStringArray(R.array.widget_types));
		View view = inflater.inflate(R.layout.fragment_widget_type, null);
		view.findViewById(R.id.widget_back).setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.widget_list);
		// ArrayAdapter shows each item's toString, which is the name for MusicSet and the title
		// for Music.
		listView.setAdapter(new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		((WidgetSelectActivity) mActivity).popBackStack();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		WidgetSelectActivity activity = (WidgetSelectActivity) mActivity;
		if (type == 0) {
			activity.createSetShortcut((MusicSet) items.get(position));
		} else if (type == 1) {
			activity.createMusicShortcut((Music) items.get(position));
		} else {
			WidgetTypeFragment fragment = new WidgetTypeFragment();
			Bundle args = new Bundle();
			// The tapped position becomes the new fragment's type, so row order in widget_types
			// must line up with the 0 and 1 branches.
			args.putInt("type", position);
			fragment.setArguments(args);
			activity.replaceFragment(fragment);
		}
	}
}
