/*
 * Lets the user add either one song or a whole set of songs to a playlist chosen from a list.
 * onCreateView reads the song or set from the arguments and lists every playlist name, followed by
 * a final create entry. Picking a playlist adds to it at once. The final entry opens
 * NewPlaylistDialog as a child, which calls back into onPlayListChanged with the new id. When both
 * music and playList are present, music takes precedence.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicManager;
import com.prisario.music.model.queue.MusicQueue;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;
import java.util.Iterator;

import mp3free.musicplayer.newbest.R;

public final class MusicAddDialog extends BaseDialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Music music;
	private MusicSet playList;
	/**
	 * Row labels for the adapter; index i names playLists.get(i), and the one extra last index is
	 * the create entry.
	 */
	private ArrayList itemNames = new ArrayList();
	private ArrayList playLists;
	private ArrayAdapter adapter;
	private MusicQueue queue;

	public static MusicAddDialog createWithMusic(Music music) {
		MusicAddDialog dialog = new MusicAddDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	public static MusicAddDialog createWithPlayList(MusicSet set) {
		MusicAddDialog dialog = new MusicAddDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
			playList = (MusicSet) getArguments().getSerializable("set");
		}
		queue = ((MyApplication) activity.getApplication()).musicModel.getMusicQueue();
		View v = inflater.inflate(R.layout.dialog_music_add, null);
		ListView listView = (ListView) v.findViewById(R.id.music_add_listview);

		// Playlists are fetched fresh each time the view is created, and itemNames is cleared
		// first so a recreated view does not repeat rows.
		playLists = MusicManager.getInstance().getPlayLists(true);

		itemNames.clear();
		Iterator iterator = playLists.iterator();
		while (iterator.hasNext()) {
			itemNames.add(((MusicSet) iterator.next()).getName());
		}
		// the last entry opens the "new playlist" dialog
		itemNames.add(getString(R.string.create_playlist));
		adapter = new ArrayAdapter(activity, R.layout.dialog_music_add_item,
				itemNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return v;
	}

	/**
	 * Called by NewPlaylistDialog after it creates a playlist; the id comes from the new set, so
	 * the item is added to it without a list lookup. The toast shows set_fav_tips on success and
	 * list_contains_music otherwise.
	 */
	public final void onPlayListChanged(int setId) {
		Log.i("DialogMusicAdd", "onPlayListChanged: setId = " + setId);
		dismiss();
		boolean isSuccess = false;
		if (music != null) {
			isSuccess = MusicManager.getInstance().addMusicToPlayList(music.getId(), setId);
		} else if (playList != null) {
			isSuccess = MusicManager.getInstance().addSetToPlayList(playList, new MusicSet(setId));
		}
		showToast(isSuccess ? R.string.set_fav_tips : R.string.list_contains_music);
	}

	@Override
	public final void onClick(View v) {
		dismiss();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// With three playlists itemNames has four rows, so position 3 opens the create dialog and
		// positions 0 to 2 index straight into playLists. Showing it in the child fragment manager
		// makes this dialog the new one's parent, which is how onPlayListChanged gets called.
		if (position == itemNames.size() - 1) {
			NewPlaylistDialog.createWithPlayList(null).show(getChildFragmentManager(), null);
		} else {
			dismiss();
			boolean isSuccess = false;
			if (music != null) {
				isSuccess = MusicManager.getInstance().addMusicToPlayList(music.getId(),
						((MusicSet) playLists.get(position)).getId());
			} else if (playList != null) {
				isSuccess = MusicManager.getInstance().addSetToPlayList(playList,
						(MusicSet) playLists.get(position));
			}
			// If the playing queue is built from the playlist just changed, it is marked invalid
			// and the service is told to reload it, so playback sees the added songs.
			if (getCurrentQueue().getSetId() == ((MusicSet) playLists.get(position)).getId()) {
				getCurrentQueue().setValid(false);
				MusicPlayService.sendOperation(activity, "opraton_action_update_music_queue");
			}
			// Playlist id 1 triggers onFavoriteChanged on the player screen, but only when that
			// screen is the host activity.
			if (((MusicSet) playLists.get(position)).getId() == 1
					&& (activity instanceof MusicPlayActivity)) {
				((MusicPlayActivity) activity).onFavoriteChanged();
			}
			showToast(isSuccess ? R.string.set_fav_tips
					: R.string.list_contains_music);
		}
	}
}
