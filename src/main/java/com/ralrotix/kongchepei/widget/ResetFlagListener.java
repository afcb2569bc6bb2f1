/*
 * Dismiss listener that switches the owner's image loader back to non-full-size loading once the
 * full-photo dialog closes.
 */
package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;

class ResetFlagListener implements DialogInterface.OnDismissListener
{
  ResetFlagListener(MediaUploadWatcher owner)
  {
    this.owner = owner;
  }

  @Override public void onDismiss(DialogInterface dialog)
  {
    owner.imageLoader.fullSize = false;
  }

  final MediaUploadWatcher owner;
}
