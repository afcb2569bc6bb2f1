/*
 * Ends a refresh on the activity's refreshView, when present, and sets footer 1, the footer also
 * used when no more items remain.
 */
package com.ralrotix.kongchepei.view;

class RefreshFinishRunnable implements Runnable {
   final ShakeRefreshListActivity outer;

   RefreshFinishRunnable(ShakeRefreshListActivity baseListActivity) {
      this.outer = baseListActivity;
   }

   public void run() {
      if(((ShakeRefreshListActivity)this.outer).refreshView != null) {
         ((ShakeRefreshListActivity)this.outer).refreshView.onRefreshComplete();
         ((ShakeRefreshListActivity)this.outer).refreshView.setFooter(1);
      }

   }
}
