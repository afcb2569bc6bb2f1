/*
 * Opens the invite-driver screen from the top bar's right button, but only when the session
 * confirms login and then permission. checkPermission is never called if the login check fails.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;

class InviteDriverClickListener
		implements View.OnClickListener {
	InviteDriverClickListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void onClick(View view) {
		if ((DispatcherSession.checkLogin(fragment.getActivity())) && (DispatcherSession.checkPermission(fragment.getActivity()))) {
			Intent intent = new Intent(fragment.getActivity(), DispatcherInviteDriverActivity.class);
			fragment.startActivity(intent);
		}
	}
}
