package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;

/**
 * {@link Runnable} to load driver info in {@code DispatcherDriverDescActivity}.
 */
class DriverFetchTask implements Runnable {

	final DispatcherDriverDescActivity activity;
	/**
	 * Create new task.
	 * 
	 * @param activity DispatcherDriverDescActivity.
	 */
	DriverFetchTask(DispatcherDriverDescActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the id from the launching intent and fetches it past the cache, so the activity gets
	 * current data.
	 */
	@Override
	public void run() {
		String objectId = activity.getIntent().getStringExtra("objectId");
		JFObjectFactory.getInstance().fetchObjectIgnoreCache(
				JFUserDriver.class, new String[] { objectId }, activity);
	}
}
