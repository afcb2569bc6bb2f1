/*
 * Pull-to-refresh container whose refreshable child is an expandable list with a loading footer;
 * setFooter switches that footer between hidden, refreshing and failed.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends RefreshableListBase
{
  public PullToRefreshExpandableListView(Context context)
  {
    super(context);
  }

  public PullToRefreshExpandableListView(Context context, int mode)
  {
    super(context, mode);
  }

  public PullToRefreshExpandableListView(Context context,
                                         AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override protected View createRefreshableView(Context context, AttributeSet attrs)
  {
    return createExpandableListView(context, attrs);
  }

  /**
   * Gives the list the standard android.R.id.list id and a transparent cache color hint, so
   * scrolling over a non-opaque background draws correctly. The non-selectable footer is added
   * while the list is new, before any adapter can be set, because older platform versions reject
   * footers added after setAdapter.
   */
  protected final ExpandableListView createExpandableListView(Context context,
                                                              AttributeSet attrs)
  {
    RefreshExpandableListView elv = new RefreshExpandableListView(this, context, attrs);
    elv.setId(android.R.id.list);
    elv.setCacheColorHint(Color.TRANSPARENT);
    footerView = new LoadingFooter(context);
    elv.addFooterView(footerView, null, false);
    
    return elv;
  }
  
  /**
   * Delegates to the inner list, which knows which item was long-pressed.
   */
  @Override public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    return ((RefreshExpandableListView)getRefreshableView()).getContextMenuInfo();
  }
  
  /**
   * Mode 1 hides the footer, 2 shows refreshing and 3 shows failure. Any other value, or a footer
   * that has not been created yet, changes nothing.
   */
  public void setFooter(int mode)
  {
    if (footerView != null) {
      switch (mode) {
        case 1:
          footerView.hide();
          break;
        case 2:
          footerView.showRefreshing();
          break;
        case 3:
          footerView.showFailed();
          break;
        default:
          break;
      }
    }
  }

  private LoadingFooter footerView;
}
