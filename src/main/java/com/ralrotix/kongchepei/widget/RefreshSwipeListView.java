package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;

import com.ralrotix.kongchepei.view.DismissListView;

/**
 * The swipe-to-dismiss list inside a PullToRefreshSwipeListView; it lays its context menu info
 * open to the outer view.
 */
public class RefreshSwipeListView extends DismissListView {

    public RefreshSwipeListView(RefreshableListBase outer, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
