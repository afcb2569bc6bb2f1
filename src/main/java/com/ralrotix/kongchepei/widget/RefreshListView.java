package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshListView; it lays its context menu info open to the outer view.
 */
public class RefreshListView extends ListView {

    public RefreshListView(RefreshableListBase outer, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
