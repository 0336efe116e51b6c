/*
 * Shows all playlists and routes actions on them. Tapping a row plays it from the first song and
 * opens the player, and a long press opens the playlist operations dialog. Each row's two buttons
 * open an add-songs screen or an add dialog. The list behind the adapter is the playLists field
 * itself, so onPlayListChanged refreshes the screen by refilling that list and notifying the
 * adapter.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.dialog.PlaylistOperationDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;

import java.util.ArrayList;

import mp3free.musicplayer.newbest.R;

public final class PlaylistFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ArrayList playLists = new ArrayList();
	ArrayAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_playlist, null);
		view.findViewById(R.id.playlist_new).setOnClickListener(this);
		// The subclass tags both row buttons with the row's MusicSet, which onClick reads back to
		// know which playlist was meant.
		adapter = new ArrayAdapter(mActivity, R.layout.main_playlist_item, R.id.playlist_item_name, playLists) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				row.findViewById(R.id.playlist_item_add).setTag(getItem(position));
				row.findViewById(R.id.playlist_item_add).setOnClickListener(PlaylistFragment.this);
				row.findViewById(R.id.playlist_item_addto).setTag(getItem(position));
				row.findViewById(R.id.playlist_item_addto).setOnClickListener(PlaylistFragment.this);
				return row;
			}
		};
		ListView listView = (ListView) view.findViewById(R.id.playlist_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Must run after the adapter is assigned, since onPlayListChanged calls
		// notifyDataSetChanged on it.
		onPlayListChanged(0);
		return view;
	}

	/**
	 * The set id is not used; every call reloads the full list.
	 */
	public void onPlayListChanged(int setId) {
		playLists.clear();
		playLists.addAll(MusicManager.getInstance().getPlayLists(true));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playlist_new:
			NewPlaylistDialog.createWithPlayList(null).show(getChildFragmentManager(), null);
			break;
		case R.id.playlist_item_add:
			// The set and the add_music flag go in as arguments for AddToListFragment, and
			// showFragment puts it on the back stack.
			AddToListFragment fragment = new AddToListFragment();
			Bundle args = new Bundle();
			args.putSerializable("set", (MusicSet) view.getTag());
			args.putBoolean("add_music", true);
			fragment.setArguments(args);
			((MainActivity) mActivity).showFragment(fragment);
			break;
		case R.id.playlist_item_addto:
			MusicAddDialog.createWithPlayList((MusicSet) view.getTag()).show(getChildFragmentManager(), null);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		getMusicPlayer().playSet((MusicSet) playLists.get(position), 0);
		startActivity(new Intent(mActivity, MusicPlayActivity.class));
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		PlaylistOperationDialog.createWithPlayList((MusicSet) playLists.get(position)).show(getChildFragmentManager(), null);
		// Returning true consumes the long press so it does not also count as an item click.
		return true;
	}
}
