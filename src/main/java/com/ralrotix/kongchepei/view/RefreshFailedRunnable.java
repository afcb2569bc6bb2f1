/*
 * Posted by onQueryFailed onto the fragment's handler. It ends the refresh spinner with footer 3
 * when the pull-to-refresh widget exists, and hides the empty view while leaving listLayout's
 * visibility as it was.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class RefreshFailedRunnable implements Runnable {
   final BaseDriverListFragment outer;

   RefreshFailedRunnable(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   public void run() {
      if(this.outer.refreshList != null) {
         this.outer.refreshList.onRefreshComplete();
         this.outer.refreshList.setFooter(3);
      }

      this.outer.emptyLayout.setVisibility(View.GONE);
   }
}
