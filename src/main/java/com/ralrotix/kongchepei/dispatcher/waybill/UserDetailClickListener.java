/*
 * Confirm-button handler of the notice dialog shown by DispatcherSession.showCompleteNotice. It
 * opens DispatcherUserDetailActivity from the clicked view's context with the isFinish extra set
 * to true, then dismisses the dialog.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.dispatcher.settings.DispatcherUserDetailActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

final class UserDetailClickListener implements View.OnClickListener {
	final ConfirmDialog dlg2;

	UserDetailClickListener(ConfirmDialog dlg2) {
		this.dlg2 = dlg2;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(view.getContext(), DispatcherUserDetailActivity.class);
		intent.putExtra("isFinish", true);			
		view.getContext().startActivity(intent);
		dlg2.dismiss();				
	}
}
