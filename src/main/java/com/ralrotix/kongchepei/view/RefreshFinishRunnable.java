package com.ralrotix.kongchepei.view;

/**
 * Ends the refresh animation and sets footer state 1. This is skipped when no refresh view exists.
 */
class RefreshFinishRunnable implements Runnable {
   final BaseListActivity outer;

   RefreshFinishRunnable(BaseListActivity baseListActivity) {
      this.outer = baseListActivity;
   }

   public void run() {
      if(((BaseListActivity)this.outer).refreshView != null) {
         ((BaseListActivity)this.outer).refreshView.onRefreshComplete();
         ((BaseListActivity)this.outer).refreshView.setFooter(1);
      }

   }
}
