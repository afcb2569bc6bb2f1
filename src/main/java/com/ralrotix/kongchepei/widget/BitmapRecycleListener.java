/*
 * Dialog dismiss listener that recycles the bitmap it was given when the dialog closes, freeing
 * that bitmap's pixel memory.
 */
package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class BitmapRecycleListener implements DialogInterface.OnDismissListener
{
  BitmapRecycleListener(MediaUploadWatcher owner, Bitmap bitmap)
  {
    this.owner = owner;
    this.bitmap = bitmap;
  }
  
  @Override public void onDismiss(DialogInterface arg0)
  {
    bitmap.recycle();
  }
  
  final Bitmap bitmap;
  final MediaUploadWatcher owner;
}
