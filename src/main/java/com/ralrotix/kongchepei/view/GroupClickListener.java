/*
 * Attached to the fragment's list in onActivityCreated, next to the loop that expands each group;
 * it ignores the position and reports every group click as handled.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
   final BaseDriverListFragment outer;

   GroupClickListener(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   // consume group clicks so groups cannot be collapsed
   public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
      boolean consumed = true;
      return consumed;
   }
}
