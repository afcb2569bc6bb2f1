/*
 * Supplies the top bar popup menu rows from the activity's menu provider. Each row view is
 * inflated once and keeps its looked-up child views in a MenuItemMap tag. It gets its label and
 * click listener on every bind.
 */
package com.ralrotix.kongchepei.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrotix.kongchepei.view.tabs.MenuEntry;

class TopBarMenuAdapter extends BaseAdapter {
    final BaseActivity activity;
    
    TopBarMenuAdapter(BaseActivity act) {
        activity = act;
    }

    @Override
    public int getCount() {
        // A null entries array means an empty menu.
        return (activity.getTopBarMenuProvider().getMenuEntries() != null)? activity.getTopBarMenuProvider().getMenuEntries().length : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Items are identified by position alone; getView reads the entries from the provider.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(com.ralrotix.kongchepei.R.layout.popup_menu_item, null);
            MenuItemMap holder = new MenuItemMap(activity);
            SparseArray<View> cache = holder.getCache();
            // Fills each id key the holder's cache already has with the matching child view.
            for (int i = 0; i < cache.size(); ++i) {
                int key = cache.keyAt(i);
                cache.put(key, view.findViewById(key));
            }
            view.setTag(holder);
        }
        MenuItemMap holder2 = (MenuItemMap) view.getTag();
        TextView v = (TextView) holder2.getCache().get(com.ralrotix.kongchepei.R.id.menu_text);
        MenuEntry[] entries = activity.getTopBarMenuProvider().getMenuEntries();
        v.setText(entries[pos].getMenuId());
        // A new listener on each bind carries the current entries and position, so a recycled view
        // acts for the row it now shows.
        v.setOnClickListener(new PopupItemClickListener(this, entries, pos));
        return view;
    }
}
