/*
 * The cancel listener for the loading dialog that showLoading builds; it takes no action of its
 * own.
 */
package com.ralrotix.kongchepei.view;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
   final BaseDriverListFragment outer;

   DialogCancelListener2(BaseDriverListFragment baseDriverListFragment) {
      this.outer = baseDriverListFragment;
   }

   public void onCancel(DialogInterface dialogInterface) {
   }
}
