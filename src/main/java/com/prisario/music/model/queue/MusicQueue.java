/*
 * Mutable play queue holding the song list, current index, source set id and a valid flag.
 * setMusics marks it valid; setValid(false) makes MusicPlayer rebuild it from the set on its next
 * read.
 */
package com.prisario.music.model.queue;

import java.util.ArrayList;

public final class MusicQueue {
	private ArrayList musics = new ArrayList();
	private int index;
	private int setId;
	private boolean valid;

	public ArrayList getMusics() {
		return musics;
	}

	public void setMusics(int setId, ArrayList musics) {
		this.setId = setId;
		this.musics = musics;
		valid = true;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSetId() {
		return setId;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
