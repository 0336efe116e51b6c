/*
 * Decodes an image file on the calling thread and sets it on an ImageView, falling back to a
 * default resource when the path is null or decoding yields no bitmap.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public final class ImageLoader {
	private static ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public Bitmap getBitmap(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	public void loadImage(ImageView imageView, String path, int defaultResId, boolean round) {
		Bitmap bitmap = getBitmap(path);
		if (bitmap == null)
			imageView.setImageResource(defaultResId);
		else
			imageView.setImageBitmap(bitmap);
	}
}
