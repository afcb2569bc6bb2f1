/*
 * Posted by doRefresh; it runs queryData with the fragment itself as the result listener.
 */
package com.ralrotix.kongchepei.view;

class QueryRunnable2 implements Runnable {
   final BaseDriverListFragment outer;

   QueryRunnable2(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   public void run() {
      this.outer.queryData(this.outer);
   }
}
