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
        // Inviting needs a logged-in user who created the current company (or has none yet);
        // otherwise the click only shows the notice of the failed check.
        if(!DispatcherSession.isLoggedIn(fragment.getActivity())
                || !DispatcherSession.checkSuperManagerPermission(fragment.getActivity())) {
            return;
        }
        Intent i = new Intent(fragment.getActivity(),
                DispatcherInviteDriverActivity.class);
        fragment.startActivity(i);
    }
}
