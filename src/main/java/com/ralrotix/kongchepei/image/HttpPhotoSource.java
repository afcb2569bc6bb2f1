package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches photos of one URL scheme from the file server into the disk cache. A sized URL is
 * cached under its thumbnail key and a plain one under its original key, the keys GroupPhoto
 * saves local photos under, so a photo taken here is not downloaded again.
 */
public class HttpPhotoSource {
	private final Context context;
	private final String scheme;

	public HttpPhotoSource(Context context, String scheme) {
		this.context = context;
		this.scheme = scheme;
	}

	boolean accepts(String url) {
		// The colon is part of the check, so scheme "http" does not match "https:" URLs.
		return url.startsWith(scheme + ":");
	}

	/**
	 * Returns the cached file of the URL, downloading it first when absent; null on failure.
	 */
	File fetch(String url) {
		DiskCache cache = DiskCache.getInstance(context);
		String key = GroupPhoto.toCacheKey(GroupPhoto.toThumbUrl(url));
		try {
			// A journal left null by a failed open is reopened here; a second failure lands in the
			// catch.
			if (cache.journal == null) {
				cache.open();
			}
			File file = cache.journal.get(key);
			if (file != null) {
				return file;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// A non-200 answer returns null and leaves the cache untouched.
					return null;
				}
				// The entry appears only at commit, so an interrupted download leaves nothing
				// under the key.
				DiskEditor editor = cache.journal.edit(key);
				InputStream in = conn.getInputStream();
				OutputStream out = editor.newOutputStream(0);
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
				editor.commit();
			} finally {
				conn.disconnect();
			}
			// The file is read back through the journal so the committed file is returned.
			return cache.journal.get(key);
		} catch (IOException e) {
			Log.e("HttpPhotoSource", "fetch " + url + " failed", e);
			return null;
		}
	}
}
