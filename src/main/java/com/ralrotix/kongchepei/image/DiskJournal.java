package com.ralrotix.kongchepei.image;

import java.io.File;
import java.io.IOException;

/**
 * The entries of the disk cache: one file a key in the cache directory. An entry is written
 * through an editor and appears only when the editor commits.
 */
public class DiskJournal {
	private final File directory;

	DiskJournal(File directory) {
		this.directory = directory;
	}

	/**
	 * Returns the entry's file, or null when there is none.
	 */
	public File get(String key) {
		File file = new File(directory, key);
		// A file still being written exists only under its .tmp name, so it is never returned.
		return file.exists() ? file : null;
	}

	public DiskEditor edit(String key) throws IOException {
		// The temp file sits beside the target, so the commit rename stays in one directory.
		return new DiskEditor(new File(directory, key), new File(directory, key + ".tmp"));
	}

	public boolean remove(String key) throws IOException {
		File file = new File(directory, key);
		if (file.exists() && !file.delete()) {
			throw new IOException("cannot delete " + file);
		}
		// Also true when no entry existed; a failed delete throws instead.
		return true;
	}

	public File[] getFiles(String key) {
		// Always exactly one file, whether or not it exists.
		return new File[] { new File(directory, key) };
	}
}
