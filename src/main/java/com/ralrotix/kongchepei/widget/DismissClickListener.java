/*
 * Click listener that dismisses the dialog it was built with; MediaUploadWatcher hands it to the
 * full-photo dialog's zoom listener.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
  DismissClickListener(MediaUploadWatcher owner, Dialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override public void onClick(View v)
  {
    dialog.dismiss();
  }

  final MediaUploadWatcher owner;
  final Dialog dialog;
}
