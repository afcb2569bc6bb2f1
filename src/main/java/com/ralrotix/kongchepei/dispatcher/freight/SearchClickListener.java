/*
 * Opens the fragment's departure and destination picker when its view is clicked.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final DispatcherFreightFragment fragment;

	SearchClickListener(DispatcherFreightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onSelectSrcDst(v);
	}
}
