package com.ralrotix.kongchepei.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one disk cache entry into a temporary file and puts it in place on commit.
 */
public class DiskEditor {
	private final File target;
	private final File temp;

	DiskEditor(File target, File temp) {
		this.target = target;
		this.temp = temp;
	}

	/**
	 * The index is ignored; every stream writes the one temp file.
	 */
	public OutputStream newOutputStream(int index) throws IOException {
		return new FileOutputStream(temp);
	}

	public void commit() throws IOException {
		// The old entry is deleted before the rename, so the key is briefly absent.
		target.delete();
		if (!temp.renameTo(target)) {
			throw new IOException("cannot commit " + target);
		}
	}
}
