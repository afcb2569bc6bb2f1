package com.ralrotix.kongchepei.view;

/**
 * Ends the pull-to-refresh animation and chooses the footer after a full refresh. Nothing happens
 * when there is no refresh view.
 */
class RefreshDoneRunnable implements Runnable {
   final ShakeRefreshListActivity outer;
   final boolean hasMore;

   RefreshDoneRunnable(ShakeRefreshListActivity baseListActivity, boolean hasMore) {
      this.outer = baseListActivity;
      this.hasMore = hasMore;
   }

   public void run() {
      if(((ShakeRefreshListActivity)this.outer).refreshView != null) {
         ((ShakeRefreshListActivity)this.outer).refreshView.onRefreshComplete();
         // Footer 2 is shown only with at least 10 items and hasMore false. Otherwise the list is
         // marked finished with footer 1.
         if(this.outer.adapter.items.size() >= 10 && !this.hasMore) {
            ((ShakeRefreshListActivity)this.outer).refreshView.setFooter(2);
         } else {
            this.outer.refreshing = true;
            ((ShakeRefreshListActivity)this.outer).refreshView.setFooter(1);
         }
      }

   }
}
