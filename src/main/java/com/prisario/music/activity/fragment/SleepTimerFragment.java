/*
 * Shows the sleep timer state and lets the user change it through SleepTimeDialog, which is seeded
 * with the player's current minutes.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.SleepTimeDialog;

import mp3free.musicplayer.newbest.R;

public final class SleepTimerFragment extends BaseFragment implements View.OnClickListener {
	private TextView stateText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_sleep, null);
		stateText = (TextView) view.findViewById(R.id.sleep_state);
		view.findViewById(R.id.sleep_set).setOnClickListener(this);
		showState();
		return view;
	}

	private void showState() {
		int minutes = getMusicPlayer().getSleepTime();
		// Zero minutes means the timer is off; otherwise the count fills the sleep_on text, so 30
		// gives that string formatted with 30.
		stateText.setText(minutes == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_on, minutes));
	}

	@Override
	public void onClick(View view) {
		SleepTimeDialog.createWithTime(getMusicPlayer().getSleepTime()).show(getChildFragmentManager(), null);
	}

	/**
	 * Stores the new minutes on the player and redraws the state text so it matches.
	 */
	public void onSleepTimeSelected(int minutes) {
		getMusicPlayer().setSleepTime(minutes);
		showState();
	}
}
