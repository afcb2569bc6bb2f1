package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;

class InviteDriverClickListener2 implements View.OnClickListener {
    final DriverListFragment fragment;
    InviteDriverClickListener2(DriverListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Inviting needs an account that is both set up and verified; otherwise the click does
        // nothing.
        if(!DispatcherSession.isLoggedIn(fragment.getActivity())
                || !DispatcherSession.checkSuperManagerPermission(fragment.getActivity())) {
            return;
        }
        Intent i = new Intent(fragment.getActivity(),
                DispatcherInviteDriverActivity.class);
        fragment.startActivity(i);
    }
}
