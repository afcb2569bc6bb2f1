package com.ralrotix.kongchepei.media;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralrotix.kongchepei.image.GroupPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells where a server video stands (0 not on the device, 1 downloading, 2 on disk) and
 * downloads it to the file GroupPhoto plays it from.
 */
public class MediaTypeResolver {
	/**
	 * Static, so all resolvers share it; every access synchronizes on the set itself.
	 */
	private static final Set<String> downloading = new HashSet<String>();
	private final Context context;

	public MediaTypeResolver(Context context) {
		this.context = context;
	}

	public int getMediaType(String videoUrl) {
		synchronized (downloading) {
			if (downloading.contains(videoUrl)) {
				return 1;
			}
		}
		// The target exists only after a complete download, because writing goes to the .part
		// file.
		return GroupPhoto.getVideoCacheFile(videoUrl).exists() ? 2 : 0;
	}

	/**
	 * Shows the spinner while the video downloads, and the error image if it fails. The last
	 * argument is the download's mode, which has no other value than 0 yet.
	 */
	public void startDownload(final String videoUrl, final ProgressBar spinner, final ImageView errorImage, int mode) {
		synchronized (downloading) {
			// A URL already downloading starts nothing and leaves the views as they are.
			if (!downloading.add(videoUrl)) {
				return;
			}
		}
		spinner.setVisibility(View.VISIBLE);
		errorImage.setVisibility(View.GONE);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				File target = GroupPhoto.getVideoCacheFile(videoUrl);
				// The .part file sits in the cache directory under the target's name; the rename
				// moves it into place.
				return download(videoUrl, new File(context.getCacheDir(), target.getName() + ".part"), target);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				synchronized (downloading) {
					// Removed only after the outcome, so getMediaType reports 1 until then.
					downloading.remove(videoUrl);
				}
				spinner.setVisibility(View.GONE);
				if (!ok) {
					errorImage.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	/**
	 * The video is written to the temporary file and moved to the target once complete.
	 */
	private static boolean download(String url, File temp, File target) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// A non-200 answer fails before any file is created.
					return false;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// A failed rename returns false and leaves the .part file behind.
			return temp.renameTo(target);
		} catch (IOException e) {
			// The partial file is removed on an I/O error, so the next attempt starts from an
			// empty file.
			temp.delete();
			return false;
		}
	}
}
