/*
 * The delayed scroll posted by the fragment's shake handler; it moves the list by the given
 * offset, either directly or by a clamped target position on older platforms.
 */
package com.ralrotix.kongchepei.view;

import android.os.Build;

class ShakeScrollRunnable implements Runnable {
   final BaseDriverListFragment outer;
   final int offset;

   ShakeScrollRunnable(BaseDriverListFragment baseListActivity, int offset) {
      this.outer = baseListActivity;
      this.offset = offset;
   }

   public void run() {
      if(Build.VERSION.SDK_INT > 10) {
         this.outer.listView.smoothScrollByOffset(this.offset);
      } else {
         // older platforms: scroll to the clamped target position instead
         int position = outer.listView.getFirstVisiblePosition() + this.offset;
         if(position < 0) {
            position = 0;
         }

         // For example, first visible 20, offset 7 and count 24: 27 is clamped to 24.
         if(position > outer.listView.getCount()) {
            position = outer.listView.getCount();
         }

         outer.listView.smoothScrollToPosition(position);
      }
   }
}
