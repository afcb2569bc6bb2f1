/*
 * Sizes the author's ListView so it shows every member without scrolling. It measures the
 * adapter's first row unconstrained and sets the list height to members times that height, e.g. 3
 * members at 60 px gives 180 px.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

class ListHeightAdjuster implements Runnable {

  final DispatcherManagerAuthor author;
  final List members;

  ListHeightAdjuster(DispatcherManagerAuthor author, List members) {
    this.author = author;
    this.members = members;
  }

  @Override
  public void run() {
    ListView list = (ListView) this.author.findViewById(android.R.id.list);
    View child = this.author.adapter.getView(0, null, list);
    child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    
    ViewGroup.LayoutParams lp = list.getLayoutParams();
    int exSize = members.size();
    int size = exSize;
    // Every row is taken to be as tall as the first one.
    int singleHeight = child.getMeasuredHeight();
    lp.height = size * singleHeight;
    list.setLayoutParams(lp);
  }

}
