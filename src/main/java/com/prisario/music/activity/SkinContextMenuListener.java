/*
 * Builds the two-entry context menu for a skin: apply with item id 0 and delete with item id 1,
 * which are the ids a selection handler has to match.
 */
package com.prisario.music.activity;

import android.view.ContextMenu;
import android.view.View;

import mp3free.musicplayer.newbest.R;

final class SkinContextMenuListener implements View.OnCreateContextMenuListener {
	SkinContextMenuListener(SkinActivity activity) {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
		menu.add(0, 0, 0, R.string.skin_apply);
		menu.add(0, 1, 1, R.string.skin_delete);
	}
}
