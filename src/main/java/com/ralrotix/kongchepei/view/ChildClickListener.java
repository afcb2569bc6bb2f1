/*
 * Forwards a child tap's group and child positions to the fragment's onChildClicked and returns
 * true, which marks the click as handled.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
   final BaseDriverListFragment outer;

   ChildClickListener(BaseDriverListFragment fragment) {
      this.outer = fragment;
   }

   public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
      this.outer.onChildClicked(groupPosition, childPosition);
      return true;
   }
}
