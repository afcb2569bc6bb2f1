/*
 * The default row holder: on its first getViewIds call it maps each id from the fragment's
 * getViewIds to null and caches that array. Later calls return the same instance, and duplicate
 * ids collapse into one key.
 */
package com.ralrotix.kongchepei.view;

import android.util.SparseArray;

class DefaultViewCache implements ListRowHolder {
   private SparseArray cache;
   final BaseDriverListFragment outer;

   DefaultViewCache(BaseDriverListFragment baseDriverListFragment) {
      this.outer = baseDriverListFragment;
   }

   @Override
   public SparseArray getViewIds() {
      if(this.cache == null) {
         this.cache = new SparseArray();
         Integer[] ids = this.outer.getViewIds();
         Integer[] idArray = ids;
         int count = ids.length;

         for(int i = 0; i < count; ++i) {
            Integer id = idArray[i];
            this.cache.put(id.intValue(), null);
         }
      }

      return this.cache;
   }
}
