/*
 * Expandable-list adapter that splits a flat row list into groups of consecutive rows sharing the
 * owner's item key, and shows every group expanded. items holds the raw rows. refreshGroups
 * rebuilds groups from them, applying the owner's search filter, then notifies the list and
 * expands each group. Child rows use the owner's layout, are bound through owner.bindRow with a
 * cached view holder, and get a fixed height. Group headers show the key of their first row, or
 * are hidden when owner.showGroupHeader is off.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.model.JFObject;

import java.util.ArrayList;
import java.util.List;

public class GroupedListAdapter extends BaseExpandableListAdapter {
	
	private final int itemHeight;
	private final LayoutInflater inflater;
	final BaseDriverListFragment owner;

	/**
	 * Raw rows; groups is derived from these and must be rebuilt after any change.
	 */
	List items;
	
	/**
	 * Each element is an ArrayList of JFObject rows.
	 */
	private final List groups;

	public GroupedListAdapter(BaseDriverListFragment driverListFragment, Context context, int itemHeightPx) {
		super();
		this.owner = driverListFragment;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		groups = new ArrayList();
		itemHeight = itemHeightPx;
	}

	public void refreshGroups() {
		// Cleared first because groupItems only appends.
		groups.clear();
		groupItems(items, groups);
		notifyDataSetChanged();
		// Groups in an expandable list start collapsed, so each one is expanded again after every
		// rebuild.
		for (int i=0; i<owner.adapter.getGroupCount(); i++) {
			owner.listView.expandGroup(i);
		}
	}
	
	public void addItems(List list) {
		// New rows are appended in order, then all groups are rebuilt from the whole list, not
		// just from the new rows.
		if (items != null) {
			for (Object o : list) {
				items.add(o);
			}
		}
		
		refreshGroups();
	}
	
	// Consecutive items with the same group key form one group; items failing the search filter are skipped.
	protected void groupItems(List items, List groups) {
		ArrayList currentGroup = null;
		String previousKey = null;
		// Iterates this.items, not the items parameter; the groups parameter does receive the
		// result.
		for (Object item : this.items) {
			JFObject entity = (JFObject) item;
			
			if (owner.isSearchEnabled()) {
				String filter = owner.getSearchText();
				if (filter != null && filter.length() > 0) {
					if (!owner.matchesSearch(filter, entity)) {
						continue;
					}
				}
			}
			
			String key = owner.getItemKey(entity);
			// A null key always starts a new group. For example, keys A, A, B, A give three
			// groups: [A, A], [B] and [A].
			if (key == null || !key.equals(previousKey)) {
				if (currentGroup != null) {
					groups.add(currentGroup);
				}
				currentGroup = new ArrayList();
			}
			
			currentGroup.add(entity);
			previousKey = key;
		}
		
		// Adds the last open group; an empty or fully filtered list gives no groups.
		if (currentGroup != null) {
			groups.add(currentGroup);
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		ListRowHolder viewCache;
        if (view == null) {
            // For a new row, the holder's id map is filled once with the found child views, then
            // stored as the view's tag for reuse.
            view = inflater.inflate(owner.getItemLayoutId(), null);

            viewCache = owner.createViewCache();
            SparseArray<View> viewIds = viewCache.getViewIds();
            for (int i = 0; i < viewIds.size(); ++i) {
                Integer viewId = viewIds.keyAt(i);
                View child = view.findViewById(viewId);
                // Replaces this id's placeholder with the row's child view, which is null if the
                // layout lacks that id.
                viewIds.put(viewId, child);
            }

            view.setTag(viewCache);
            
        } else {
            viewCache = (ListRowHolder) view.getTag();
        }
        
        // Set on every call so that recycled rows also get the fixed height passed to the
        // constructor.
        view.setLayoutParams(new AbsListView.LayoutParams(
				  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)));
        
        owner.bindRow(viewCache, groupPosition, childPosition, (JFObject) ((ArrayList) groups.get(groupPosition)).get(childPosition));

        return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(LayoutRes.frag_groupview, null);
		}
		
		LinearLayout glayout = (LinearLayout) view.findViewById(ViewIds.groud_layout);
		TextView title = (TextView) view.findViewById(ViewIds.groud_title_txt);
		// When headers are off, only the header layout is removed; the group row itself is still
		// returned.
		if (owner.showGroupHeader){
			glayout.setVisibility(View.VISIBLE);
		
		// An empty group keeps whatever title a recycled view already had.
		if (((ArrayList) groups.get(groupPosition)).size() > 0){
			JFObject entity = (JFObject) ((ArrayList) groups.get(groupPosition)).get(0);
			title.setText(owner.getItemKey(entity));
		}
		}
		else {
			glayout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	

}
