package com.ralrotix.kongchepei.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.ralrotix.kongchepei.media.BitmapSize;

/**
 * Decodes photo files sampled down to a size.
 */
public class BitmapCreator {
	public static Bitmap createBitmap(String path, BitmapSize size) {
		// The size must be non-null; its width and height are the requested decode size.
		return PhotoLoader.decodeSampledFile(path, size.width, size.height);
	}

	/**
	 * A square thumbnail of the given side, cut from the middle of the photo.
	 */
	public static Bitmap createThumbnail(String path, int side) {
		// Decoding is sampled against the side first; extractThumbnail then crops the centre and
		// recycles the decoded bitmap.
		Bitmap bitmap = PhotoLoader.decodeSampledFile(path, side, side);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, side, side, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
