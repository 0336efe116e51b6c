/*
 * Gives dialogs the hosting activity captured in onAttach, a short toast helper and the
 * application's current music queue; both helpers need the dialog to be attached first.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prisario.music.model.queue.MusicQueue;

public class BaseDialogFragment extends DialogFragment {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	public void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	public MusicQueue getCurrentQueue() {
		return ((MyApplication) activity.getApplication()).musicModel.getMusicQueue();
	}
}
