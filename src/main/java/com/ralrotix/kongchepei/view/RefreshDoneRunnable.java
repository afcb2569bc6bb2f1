package com.ralrotix.kongchepei.view;

/**
 * Ends the pull-to-refresh animation and chooses the footer after a full refresh. Nothing happens
 * when there is no refresh view.
 */
class RefreshDoneRunnable implements Runnable {
   final ShakeRefreshListActivity outer;
   final boolean noMore;

   RefreshDoneRunnable(ShakeRefreshListActivity baseListActivity, boolean noMore) {
      this.outer = baseListActivity;
      this.noMore = noMore;
   }

   public void run() {
      if(this.outer.refreshView != null) {
         this.outer.refreshView.onRefreshComplete();
         // Footer 2 is shown only with at least 10 items and noMore false. Otherwise the list is
         // marked finished with footer 1.
         if(this.outer.adapter.items.size() >= 10 && !this.noMore) {
            this.outer.refreshView.setFooter(2);
         } else {
            this.outer.refreshing = true;
            this.outer.refreshView.setFooter(1);
         }
      }

   }
}
