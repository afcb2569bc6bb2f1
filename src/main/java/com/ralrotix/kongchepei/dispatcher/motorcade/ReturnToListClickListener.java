/*
 * Top bar return button while the map is showing. It switches to the list, redraws the top bar for
 * the new mode, and then reloads the page.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class ReturnToListClickListener
		implements View.OnClickListener {
	ReturnToListClickListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.showListView();
		fragment.updateTopBar();
		fragment.onPageRefresh();
	}
}
