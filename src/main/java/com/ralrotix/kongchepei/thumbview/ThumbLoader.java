package com.ralrotix.kongchepei.thumbview;

/**
 * Loading state of the photo viewer: set while the photo is fetched from the server.
 */
class ThumbLoader {

	static boolean loadingRemote;
}
