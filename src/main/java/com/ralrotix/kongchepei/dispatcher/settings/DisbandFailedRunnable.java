/*
 * Sets hasTeamsNotEmpty and clears isSaving on the owning GroupFetchCallback's activity, then
 * closes its progress dialog. It ends by showing a ConfirmDialog with the not-empty dissolve
 * notice.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DisbandFailedRunnable implements Runnable {

  final GroupFetchCallback owner;

  DisbandFailedRunnable(GroupFetchCallback r) {
    this.owner = r;
  }

  @Override
  public void run() {
    owner.activity.hasTeamsNotEmpty = true;
    owner.activity.isSaving = false;
    owner.activity.cancelDialog();
    ConfirmDialog dialog = new ConfirmDialog(owner.activity, R.string.confirm, 0, 0, false);
    dialog.setMessage(R.string.notice_disolve_failed_not_empty);
    dialog.show();
  }

}
