/*
 * Ties each fragment's view lifetime to the shared player: the fragment registers as a listener
 * once its view exists and unregisters before the view is torn down, so player callbacks reach
 * only fragments with a live view. The four empty callbacks are defaults that subclasses override
 * for the events they care about.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.MusicPlayer;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	public Activity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getMusicPlayer().register(this);
	}

	@Override
	public void onDestroyView() {
		getMusicPlayer().unregister(this);
		super.onDestroyView();
	}

	public MusicPlayer getMusicPlayer() {
		return ((MyApplication) mActivity.getApplication()).playerManager.getPlayer();
	}

	public void onMusicChanged(Music music) {
	}

	public void onPlayIndexChanged(int index) {
	}

	public void onQueueChanged(ArrayList queue) {
	}

	public void onLrcProgress(int position) {
	}
}
