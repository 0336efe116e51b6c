/*
 * Applies the tapped skin: the list position is turned into a SkinItem through the activity's
 * adapter and handed to SkinActivity.setSkin.
 */
package com.prisario.music.activity;

import android.view.View;
import android.widget.AdapterView;

final class SkinItemClickListener implements AdapterView.OnItemClickListener {
	private final SkinActivity activity;

	SkinItemClickListener(SkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.setSkin(activity.adapter.getSkin(position));
	}
}
