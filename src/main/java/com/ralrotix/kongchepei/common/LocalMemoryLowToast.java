/*
 * Posted by getDownloadDir when external storage is not mounted and the root partition has 10 MB
 * or less free; it shows the local low-memory toast.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class LocalMemoryLowToast implements Runnable {
	final AppUpdateTask owner;

	LocalMemoryLowToast(AppUpdateTask owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(owner.context, owner.context.getString(StringResources.local_memory_low_tips),
				Toast.LENGTH_SHORT).show();
	}
}
