/*
 * Runs the activity's prepareQuery with a LoadMoreResultListener, which appends the next page.
 */
package com.ralrotix.kongchepei.view;

class LoadMoreRunnable implements Runnable {
   final ShakeRefreshListActivity outer;

   LoadMoreRunnable(ShakeRefreshListActivity baseListActivity) {
      this.outer = baseListActivity;
   }

   public void run() {
      this.outer.prepareQuery(new LoadMoreResultListener(this));
   }
}
