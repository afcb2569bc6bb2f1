/*
 * Pull-to-refresh list whose inner view is a RefreshSwipeListView; it keeps its own footer field
 * and setFooter, so footer changes act on the footer created here.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshSwipeListView extends PullToRefreshListView
{
  public PullToRefreshSwipeListView(Context context)
  {
    super(context);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshSwipeListView(Context context, int mode)
  {
    super(context, mode);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshSwipeListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setDisableScrollingWhileRefreshing(false);
  }

  @Override protected View createRefreshableView(Context context, AttributeSet attrs)
  {
    return createListView(context, attrs);
  }
  
  /**
   * Final, so no further subclass can replace the swipe list; it uses the same id, cache hint and
   * footer setup as the plain list.
   */
  @Override protected final ListView createListView(Context context, AttributeSet attrs) 
  {
    RefreshSwipeListView lv = new RefreshSwipeListView(this, context, attrs);
    lv.setId(android.R.id.list);
    lv.setCacheColorHint(Color.TRANSPARENT);
    footerView = new LoadingFooter(context);
    lv.addFooterView(footerView, null, false);
    return lv;
  }

  @Override public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    return ((RefreshSwipeListView)getRefreshableView()).getContextMenuInfo();
  }
  
  /**
   * Same mode mapping as the parent, but applied to this class's own footer.
   */
  @Override public void setFooter(int mode)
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

  /**
   * Separate from the parent's private footer field; only this class's createListView fills it.
   */
  private LoadingFooter footerView;
}
