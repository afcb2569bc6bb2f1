package com.ralrotix.kongchepei.media;

/**
 * Sizes photos are decoded at.
 */
public enum BitmapSize {
	/**
	 * Pixel width and height, passed as the requested size to decodeSampledFile.
	 */
	Little(480, 480);

	public final int width;
	public final int height;

	BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
