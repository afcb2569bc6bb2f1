/*
 * Posted by loadMore on the work handler; it runs prepareQuery with a LoadMoreQueryListener tied
 * to this runnable.
 */
package com.ralrotix.kongchepei.view;

class QueryMoreRunnable implements Runnable {
   final BaseDriverListFragment outer;

   QueryMoreRunnable(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   public void run() {
      this.outer.prepareQuery(new LoadMoreQueryListener(this));
   }
}
