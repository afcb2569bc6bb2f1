package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads images into ImageViews off the main thread. The bitmap for a key comes from the memory
 * cache or from processData, which subclasses implement; while it loads the view shows the
 * loading (default) bitmap. A view asked to show another key meanwhile drops the older result.
 */
public abstract class ImageWorker {
	private static final int FADE_IN_TIME = 200;

	protected Resources mResources;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;
	private boolean mExitTasksEarly = false;
	private final LruCache<String, Bitmap> mMemoryCache;

	protected ImageWorker(Context context) {
		mResources = context.getResources();
		// an eighth of the heap, counted in kilobytes
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Must use the same unit as the limit, kilobytes: a 480x480 ARGB_8888 bitmap is
				// 1920 * 480 / 1024 = 900.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	/**
	 * Subclasses turn the requested data (a URL, a resource id) into a bitmap, or null.
	 */
	protected abstract Bitmap processData(Object data);

	public void loadImage(String data, ImageView imageView) {
		loadImage(data, imageView, mLoadingBitmap);
	}

	/**
	 * Shows the given drawable resource while loading instead of the default bitmap.
	 */
	public void loadImage(String data, ImageView imageView, int placeholderId) {
		// The placeholder is decoded again on every call, not cached.
		loadImage(data, imageView, android.graphics.BitmapFactory.decodeResource(mResources, placeholderId));
	}

	private void loadImage(String data, ImageView imageView, Bitmap placeholder) {
		if (data == null || imageView == null) {
			return;
		}
		// The tag records the latest key for this view; onPostExecute draws only a result whose
		// key still matches.
		imageView.setTag(data);
		Bitmap bitmap = mMemoryCache.get(data);
		if (bitmap != null) {
			// A cache hit is drawn at once, without the fade.
			imageView.setImageBitmap(bitmap);
		} else if (!mExitTasksEarly) {
			// With no placeholder the view keeps its previous image until the result arrives.
			if (placeholder != null) {
				imageView.setImageBitmap(placeholder);
			}
			// One task per miss: the same key requested by two views loads twice.
			new BitmapWorkerTask(imageView, data).execute();
		}
	}

	public Bitmap getDefaultBitmap() {
		return mLoadingBitmap;
	}

	protected void setLoadingBitmap(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	public void setFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * A disabled worker starts no new loads and drops the results of running ones.
	 */
	public void setEnabled(boolean enabled) {
		mExitTasksEarly = !enabled;
	}

	/**
	 * Empties the memory cache.
	 */
	public void flush() {
		mMemoryCache.evictAll();
	}

	public void removeCache(String data) {
		mMemoryCache.remove(data);
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(android.R.color.transparent),
					new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final String data;

		BitmapWorkerTask(ImageView imageView, String data) {
			this.imageView = imageView;
			this.data = data;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Checked again because the worker may be disabled after the task was queued.
			if (mExitTasksEarly) {
				return null;
			}
			return processData(data);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null result leaves the placeholder showing.
			if (bitmap == null || mExitTasksEarly) {
				return;
			}
			// Cached even when the view has moved on, so a later request for the key hits.
			mMemoryCache.put(data, bitmap);
			// the view may have been given another key while this one loaded
			if (data.equals(imageView.getTag())) {
				setImageBitmap(imageView, bitmap);
			}
		}
	}
}
