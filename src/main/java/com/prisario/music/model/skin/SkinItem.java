package com.prisario.music.model.skin;

/**
 * A background: type 0 is an image in the app's assets, type 1 a picked image file.
 */
public class SkinItem {
	public int type;
	public String path;
}
