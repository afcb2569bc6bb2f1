/*
 * Reads the objectId and objectClass extras from the activity's launch intent. It passes them to
 * JFObjectFactory.fetchObjectIgnoreCache, with the id wrapped in a one-element array and the
 * activity as the last argument.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFObjectFactory;

class FetchObjectTask implements Runnable {
	final TrackingMapActivity activity;

	FetchObjectTask(TrackingMapActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		String objectId = activity.getIntent().getStringExtra("objectId");
		Class objectClass = (Class) activity
				.getIntent().getSerializableExtra("objectClass");

		JFObjectFactory.getInstance().fetchObjectIgnoreCache(objectClass,
				new String[] { objectId }, activity);
	}
}
