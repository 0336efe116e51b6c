/*
 * Plain skin record: type 0 means path is an asset path, type 1 a file path.
 */
package com.prisario.music.model.skin;

public class SkinItem {
	public int type;
	public String path;
}
