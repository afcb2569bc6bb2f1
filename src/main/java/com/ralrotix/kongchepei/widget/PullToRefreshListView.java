/*
 * Pull-to-refresh container around a plain list with a loading footer; each constructor turns off
 * the disabling of scrolling while a refresh runs.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends RefreshableListBase
{
  public PullToRefreshListView(Context context)
  {
    super(context);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshListView(Context context, int mode)
  {
    super(context, mode);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setDisableScrollingWhileRefreshing(false);
  }

  @Override protected View createRefreshableView(Context context, AttributeSet attrs)
  {
    return createListView(context, attrs);
  }
  
  /**
   * Sets the list's id and a transparent cache hint, and adds the non-selectable footer while no
   * adapter is set; the footer stored here is the one setFooter acts on.
   */
  protected ListView createListView(Context context, AttributeSet attrs) 
  {
    RefreshListView lv = new RefreshListView(this, context, attrs);
    lv.setId(android.R.id.list);
    lv.setCacheColorHint(Color.TRANSPARENT);
    footerView = new LoadingFooter(context);
    lv.addFooterView(footerView, null, false);
    return lv;
  }
  
  @Override public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    return ((RefreshListView)getRefreshableView()).getContextMenuInfo();
  }
  
  /**
   * Mode 1 hides the footer, 2 shows refreshing and 3 shows failure; other values, or a missing
   * footer, do nothing.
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
