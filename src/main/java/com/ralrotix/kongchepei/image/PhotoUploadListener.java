package com.ralrotix.kongchepei.image;

/**
 * Told the end of a photo upload: on success the photo's download URL, else the error.
 */
public interface PhotoUploadListener {
	/**
	 * On failure, message may be null when the error carried no text.
	 */
	void onUploadResult(boolean succeed, String message);
}
