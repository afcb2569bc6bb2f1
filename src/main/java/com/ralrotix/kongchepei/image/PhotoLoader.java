package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads photos by URL into image views, sampled down to the loader's size. The URL is fetched by
 * the registered source whose scheme it starts with, through the disk cache. While fullSize is set
 * photos are decoded at their own size (the full photo dialog).
 */
public class PhotoLoader extends ImageResizer {
	public boolean fullSize = false;
	private final List<HttpPhotoSource> sources = new ArrayList<HttpPhotoSource>();

	public PhotoLoader(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public void addSource(HttpPhotoSource source) {
		sources.add(source);
	}

	public void setSize(int size) {
		setSize(size, size);
	}

	public void setPlaceholder(int resId) {
		setLoadingBitmap(BitmapFactory.decodeResource(mResources, resId));
	}

	/**
	 * New loads stop and running results are dropped before the memory cache is emptied.
	 */
	public void release() {
		setEnabled(false);
		flush();
	}

	@Override
	protected Bitmap processData(Object data) {
		String url = String.valueOf(data);
		// The first source whose scheme matches decides; a failed fetch returns null without
		// trying the others.
		for (HttpPhotoSource source : sources) {
			if (source.accepts(url)) {
				File file = source.fetch(url);
				if (file == null) {
					return null;
				}
				// fullSize decodes at the photo's own pixel size, however large the view is.
				return fullSize ? BitmapFactory.decodeFile(file.getAbsolutePath())
						: decodeSampledFile(file.getAbsolutePath(), width, height);
			}
		}
		return null;
	}

	static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds, so the sample size is chosen before any pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
