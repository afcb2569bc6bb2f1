/*
 * Runs the activity's queryData with the activity as its own result listener.
 */
package com.ralrotix.kongchepei.view;

class ReloadRunnable implements Runnable {
   final ShakeRefreshListActivity outer;

   ReloadRunnable(ShakeRefreshListActivity baseListActivity) {
      this.outer = baseListActivity;
   }

   public void run() {
      this.outer.queryData(this.outer);
   }
}
