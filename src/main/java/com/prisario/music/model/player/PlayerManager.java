/*
 * Builds and holds the single MusicPlayer for a context and the shared queue; callers reach it
 * through getPlayer.
 */
package com.prisario.music.model.player;

import android.content.Context;

import com.prisario.music.model.queue.MusicQueue;

public final class PlayerManager {
	private MusicPlayer player;

	public PlayerManager(Context context, MusicQueue queue) {
		player = new MusicPlayer(context, queue);
	}

	public MusicPlayer getPlayer() {
		return player;
	}
}
