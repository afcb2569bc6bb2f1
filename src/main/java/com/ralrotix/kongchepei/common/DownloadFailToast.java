/*
 * Posted to the main-thread handler by DownloadThread when a download throws; it shows the
 * download-failed toast with the update task's context.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class DownloadFailToast implements Runnable {
	final DownloadThread thread;

	DownloadFailToast(DownloadThread thread) {
		this.thread = thread;
	}

	public void run() {
		Toast.makeText(thread.owner.context, thread.owner.context.getString(StringResources.downloadapkfail),
				Toast.LENGTH_SHORT).show();
	}
}
