/*
 * When the pull-to-refresh list reports its last item visible, it logs and calls loadMore, whose
 * guards decide whether a page is actually requested.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.widget.OnLastItemVisibleListener;

class LastItemVisibleListener2 implements OnLastItemVisibleListener {
   final BaseDriverListFragment outer;

   LastItemVisibleListener2(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   @Override
   public void onLastItemVisible() {
      AppLogger.debug("setOnLastItemVisibleListener");
      this.outer.loadMore();
   }
}
