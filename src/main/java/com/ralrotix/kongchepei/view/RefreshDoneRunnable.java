package com.ralrotix.kongchepei.view;

/**
 * Ends the pull-to-refresh animation and chooses the footer after a full refresh. Nothing happens
 * when there is no refresh view.
 */
class RefreshDoneRunnable implements Runnable {
   final BaseListActivity outer;
   final boolean hasMore;

   RefreshDoneRunnable(BaseListActivity baseListActivity, boolean hasMore) {
      this.outer = baseListActivity;
      this.hasMore = hasMore;
   }

   public void run() {
      if(((BaseListActivity)this.outer).refreshView != null) {
         ((BaseListActivity)this.outer).refreshView.onRefreshComplete();
         // Footer 2 is shown only with at least 10 items and hasMore false. Otherwise the list is
         // marked finished with footer 1.
         if(this.outer.adapter.items.size() >= 10 && !this.hasMore) {
            ((BaseListActivity)this.outer).refreshView.setFooter(2);
         } else {
            this.outer.refreshing = true;
            ((BaseListActivity)this.outer).refreshView.setFooter(1);
         }
      }

   }
}
