/*
 * Closes the activity's progress dialog and loads the first of the given objects into the
 * activity.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.model.JFObject;

import java.util.List;

class ShowFirstObjectTask implements Runnable {
	final TrackingMapActivity activity;
	final List<JFObject> objects;

	ShowFirstObjectTask(TrackingMapActivity activity, List<JFObject> objects) {
		this.activity = activity;
		this.objects = objects;
	}

	@Override
	public void run() {
		activity.cancelProgressDialog();

		// An empty list throws IndexOutOfBoundsException, after the dialog has already been
		// closed.
		JFObject _obj = objects.get(0);
		activity.loadObject(_obj);
	}
}
