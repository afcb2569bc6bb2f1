/*
 * Top bar return button while the list is showing. It switches to the map, redraws the top bar so
 * the button flips, and then reloads the page.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class ReturnToMapClickListener
		implements View.OnClickListener {
	ReturnToMapClickListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.showMapView();
		fragment.updateTopBar();
		fragment.onPageRefresh();
	}
}
