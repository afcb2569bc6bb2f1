/*
 * Receives a load-more page for the activity. It appends any items, clears loadingMore and picks a
 * footer based on whether more pages may follow.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class LoadMoreResultListener implements JFQueryResultListener {
   final LoadMoreRunnable outer;

   LoadMoreResultListener(LoadMoreRunnable loadMoreRunnable) {
      this.outer = loadMoreRunnable;
   }

   /**
    * A failure clears loadingMore so that a later attempt can run, and it shows footer 3.
    */
   public void onQueryFailed(JFException jfException) {
      AppLogger.error("doMoreData onQueryFailed", jfException);
      ((ShakeRefreshListActivity) this.outer.outer).loadingMore = false;
      ((ShakeRefreshListActivity) this.outer.outer).refreshView.setFooter(3);
   }

   public void onQueryResult(List list) {
      AppLogger.debug("doMoreData onQueryResult size=" + (list == null ? 0 : list.size()));
      // A null or empty page sets refreshing to true, which selects footer 1 below.
      if (list == null || list.size() <= 0) {
         this.outer.outer.refreshing = true;
      } else {
         this.outer.outer.adapter.addItems(list);
         // a short page means there is nothing more to load
         if (list.size() < 10)
            this.outer.outer.refreshing = true;
      }
      ((ShakeRefreshListActivity) this.outer.outer).loadingMore = false;
      // For example, a page of 4 items is appended and gives footer 1; a page of 10 gives footer 2
      // and leaves further loads open.
      if (this.outer.outer.refreshing)
         ((ShakeRefreshListActivity) this.outer.outer).refreshView.setFooter(1);
      else
         ((ShakeRefreshListActivity) this.outer.outer).refreshView.setFooter(2);
   }
}
