package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ExpandableListView;

/**
 * The list inside a PullToRefreshExpandableListView; it lays its context menu info open to the outer view.
 */
public class RefreshExpandableListView extends ExpandableListView {

    public RefreshExpandableListView(RefreshableListBase outer, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
