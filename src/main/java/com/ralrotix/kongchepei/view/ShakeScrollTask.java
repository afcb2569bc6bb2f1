/*
 * Scrolls the fragment's list by a number of rows, using smoothScrollByOffset on API 11 and later
 * and otherwise a clamped target position.
 */
package com.ralrotix.kongchepei.view;

import android.os.Build;

class ShakeScrollTask implements Runnable {

	final BaseListFragment owner;
	final int offset;
	
	ShakeScrollTask(BaseListFragment lf, int offset) {
		this.owner = lf;
		this.offset = offset;
	}

	@Override
	public void run() {
		if(Build.VERSION.SDK_INT > 10)
			owner.listView.smoothScrollByOffset(offset);
		else {
			// e.g. first visible position 5 and offset -8 give -3, which is clamped to 0.
			int index = owner.listView.getFirstVisiblePosition() + offset;
			if(index < 0)
				index = 0;
			
			if(index > owner.listView.getCount())
				index = owner.listView.getCount();
			owner.listView.smoothScrollToPosition(index);
		}
	}
}
