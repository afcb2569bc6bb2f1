package com.ralrotix.kongchepei.image;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's photo disk cache in the cache directory. init is called once at start; the journal
 * is null until open succeeds.
 */
public class DiskCache {
	private static DiskCache instance;

	private final File directory;
	public DiskJournal journal;

	private DiskCache(Context context) {
		directory = new File(context.getCacheDir(), "photos");
	}

	/**
	 * A failed open is only logged; the instance keeps a null journal, and fetch retries the open.
	 */
	public static synchronized void init(Context context) {
		// The application context keeps the cache from holding an activity.
		instance = new DiskCache(context.getApplicationContext());
		try {
			instance.open();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null context only an existing cache is returned.
	 */
	public static synchronized DiskCache getInstance(Context context) {
		if (instance == null && context != null) {
			init(context);
		}
		return instance;
	}

	public void open() throws IOException {
		// An existing directory is reused; failure occurs only when it is missing and mkdirs
		// fails.
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("cannot create " + directory);
		}
		journal = new DiskJournal(directory);
	}
}
