/*
 * Identifies a playlist by id, with a name and album path filled in later. Equality and hash use
 * the id only, so new MusicSet(1) finds the full entry in a list. toString gives the name, which
 * stays null until setName.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class MusicSet implements Serializable {
	private int id;
	private String name;
	private String albumPath;

	public MusicSet(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlbumPath() {
		return albumPath;
	}

	public void setAlbumPath(String albumPath) {
		this.albumPath = albumPath;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MusicSet && ((MusicSet) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
