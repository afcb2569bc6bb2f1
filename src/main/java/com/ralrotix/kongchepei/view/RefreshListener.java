/*
 * The pull-to-refresh callback: it clears endReached so that paging can resume, then starts
 * doRefresh.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.widget.RefreshCallback;

class RefreshListener implements RefreshCallback {
   final BaseDriverListFragment outer;

   RefreshListener(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   @Override
   public void onRefresh() {
      this.outer.endReached = false;
      this.outer.doRefresh();
   }
}
