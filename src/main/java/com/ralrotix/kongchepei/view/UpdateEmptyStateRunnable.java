/*
 * Posted by onQueryResult, so updateEmptyState runs on the handler's thread.
 */
package com.ralrotix.kongchepei.view;

class UpdateEmptyStateRunnable implements Runnable {
   final BaseDriverListFragment outer;

   UpdateEmptyStateRunnable(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   public void run() {
      this.outer.updateEmptyState();
   }
}
