/*
 * Creates one MusicQueue with the model and hands out that same instance.
 */
package com.prisario.music.model.queue;

public final class MusicModel {
	private MusicQueue queue = new MusicQueue();

	public MusicQueue getMusicQueue() {
		return queue;
	}
}
