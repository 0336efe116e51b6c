/*
 * Holds one song's metadata and is Serializable so it can travel in fragment arguments. Identity
 * is the id alone, because equals and hashCode ignore every other field, so an edited copy still
 * matches the stored one in lists. toString returns the title, which is what ArrayAdapter lists
 * show.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class Music implements Serializable {
	private int id;
	private String title;
	private String artist;
	private String album;
	private String albumPath;
	private String path;
	private int duration;
	private long size;

	public Music() {
	}

	public Music(int id, String title, String artist, String album, String albumPath, String path, int duration, long size) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.albumPath = albumPath;
		this.path = path;
		this.duration = duration;
		this.size = size;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getAlbumPath() {
		return albumPath;
	}

	public String getPath() {
		return path;
	}

	public int getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}

	@Override
	public boolean equals(Object o) {
		// Two songs with the same id but different paths count as equal, for example in contains
		// checks against a playlist.
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return title;
	}
}
