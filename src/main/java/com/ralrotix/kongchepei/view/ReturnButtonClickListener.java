/*
 * Forwards a return button click to the given activity's returnButtonEvent, which does the actual
 * handling.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class ReturnButtonClickListener implements View.OnClickListener {

	final BaseActivity dialog;

	ReturnButtonClickListener(BaseActivity dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.returnButtonEvent();
	}

}
