package com.ralrotix.kongchepei.image;

import java.io.File;

/**
 * Sets a file's modification time.
 */
class FileTimestamps {
	static boolean touch(String path, long time) {
		// False when the file is missing or the time cannot be set.
		return new File(path).setLastModified(time);
	}
}
