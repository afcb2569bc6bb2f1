/*
 * Handler for the row's phone button. Once the session's login check passes, it calls the user
 * that bindDriverRow stored as the button's tag; without login nothing is dialled.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFUser;

class PhoneCallClickListener
		implements View.OnClickListener {
	PhoneCallClickListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void onClick(View view) {
		if (DispatcherSession.checkLogin(fragment.getActivity()))
			CallHelper.call((JFUser) view.getTag());
	}
}
