/*
 * Shows a single-choice list of equalizer presets and applies the one picked. The single instance
 * creates its Equalizer lazily on the first show, bound to the player's audio session. It keeps
 * that Equalizer and the chosen index for later calls, so the dialog reopens with the last preset
 * checked.
 */
package com.prisario.music.model.equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.audiofx.Equalizer;

import com.prisario.music.activity.base.MyApplication;

import mp3free.musicplayer.newbest.R;

public final class EqualizerManager implements DialogInterface.OnClickListener {
	private static EqualizerManager instance = new EqualizerManager();
	private Equalizer equalizer;
	/**
	 * -1 leaves no row checked until a preset has been applied.
	 */
	private int chosen = -1;

	public static EqualizerManager getInstance() {
		return instance;
	}

	public void show(Activity activity) {
		if (equalizer == null) {
			equalizer = new Equalizer(0, ((MyApplication) activity.getApplication()).playerManager.getPlayer().getAudioSessionId());
			equalizer.setEnabled(true);
		}
		String[] names = new String[equalizer.getNumberOfPresets()];
		for (short i = 0; i < names.length; i++)
			names[i] = equalizer.getPresetName(i);
		new AlertDialog.Builder(activity).setTitle(R.string.equalizer).setSingleChoiceItems(names, chosen, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		equalizer.usePreset((short) which);
		chosen = which;
		dialog.dismiss();
	}
}
