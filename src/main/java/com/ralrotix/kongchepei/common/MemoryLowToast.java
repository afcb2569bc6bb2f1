/*
 * Posted by getDownloadDir when external storage is mounted but neither it nor the root partition
 * has more than 10 MB free.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class MemoryLowToast implements Runnable {
	final AppUpdateTask owner;

	MemoryLowToast(AppUpdateTask owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(owner.context, owner.context.getString(StringResources.memory_low_tips),
				Toast.LENGTH_SHORT).show();
	}
}
