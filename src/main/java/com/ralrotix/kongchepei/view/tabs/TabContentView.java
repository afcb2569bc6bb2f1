package com.ralrotix.kongchepei.view.tabs;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * The content of a tab is shown by the pager, so the tab host only gets an empty view of no size.
 */
class TabContentView implements TabHost.TabContentFactory
{
  private final Context context;

  TabContentView(Context context)
  {
    this.context = context;
  }

  @Override public View createTabContent(String tag)
  {
    View view = new View(context);
    view.setMinimumWidth(0);
    view.setMinimumHeight(0);
    return view;
  }
}
