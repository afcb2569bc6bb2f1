package com.ralrotix.kongchepei.image;

import com.ralrotix.kongchepei.common.AppConfig;

import java.io.File;

/**
 * Video files kept beside the disk cache, one file a cache key in the "videos" directory.
 */
class FileUtils {
	static File getFile(String key) {
		File dir = new File(AppConfig.getAppContext().getCacheDir(), "videos");
		if (!dir.exists()) {
			// A mkdirs failure is ignored; writing the returned file then fails.
			dir.mkdirs();
		}
		return new File(dir, key);
	}

	static void deleteFile(String key) {
		getFile(key).delete();
	}
}
