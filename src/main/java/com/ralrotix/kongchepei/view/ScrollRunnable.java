/*
 * Scrolls the activity's list by a row offset. It uses smoothScrollByOffset where the platform has
 * it, and otherwise scrolls to the first visible position plus the offset, clamped to the list's
 * count.
 */
package com.ralrotix.kongchepei.view;

import android.os.Build;

class ScrollRunnable implements Runnable {
   final ShakeRefreshListActivity outer;
   final int offset;

   ScrollRunnable(ShakeRefreshListActivity baseListActivity, int offset) {
      this.outer = baseListActivity;
      this.offset = offset;
   }

   public void run() {
      // smoothScrollByOffset exists from API 11 onward, which is why the version check is here.
      if(Build.VERSION.SDK_INT > 10) {
         ((ShakeRefreshListActivity)this.outer).listView.smoothScrollByOffset(this.offset);
      } else {
         // older platforms: scroll to the clamped target position instead
         int position = ((ShakeRefreshListActivity)this.outer).listView.getFirstVisiblePosition() + this.offset;
         if(position < 0) {
            position = 0;
         }

         // For example, first visible 5, offset 6 and count 8: 11 is clamped to 8.
         if(position > ((ShakeRefreshListActivity)this.outer).listView.getCount()) {
            position = ((ShakeRefreshListActivity)this.outer).listView.getCount();
         }

         ((ShakeRefreshListActivity)this.outer).listView.smoothScrollToPosition(position);
      }

   }
}
