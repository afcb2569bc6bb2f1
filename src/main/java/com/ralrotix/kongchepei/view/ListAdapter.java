/*
 * Adapter that shows a growing list of JFObject rows and hands layout choice, view caching and
 * binding to the owning BaseListFragment. The fragment supplies the row layout id, a fresh
 * ItemViewHolder per inflated row and a bindItem step. The adapter inflates each row, fills the
 * holder's view map, fixes the row height and passes the object on. addItems appends in order and
 * redraws.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ralrotix.kongchepei.model.JFObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Items are only appended here; an item's position in this list is also its id.
	 */
	List items;
	final BaseListFragment owner;
	private final int itemHeight;
	
	public ListAdapter(BaseListFragment lf, Context context, int itemHeightPx) {
		owner = lf;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		itemHeight = itemHeightPx;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Every element must be a JFObject, or the cast throws ClassCastException.
	 */
	public void addItems(List list) {
		if(items != null) {
			Iterator iterator = list.iterator();
			while(iterator.hasNext()) {
				JFObject object = (JFObject)iterator.next();
				items.add(object);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		
		ItemViewHolder holder;
		if(cv == null) {

            // Inflated with no parent, so the layout root's own params are not applied; the params
            // set below supply the width and height instead.
            cv = inflater.inflate(owner.getItemLayoutId(), null);
            
            holder = owner.createViewCache();
            // replace each view id key by the view found in the inflated item
            SparseArray viewIds = holder.getViewIds();
            for(int ii=0; ii<viewIds.size(); ii++) {
            	Integer key = viewIds.keyAt(ii);
            	View v = cv.findViewById(key);
            	viewIds.put(key, v);
            }
            // Storing the holder on the row lets recycled rows skip the findViewById lookups.
            cv.setTag(holder);
		}
		else {
			holder = (ItemViewHolder)cv.getTag();
		}
		
		// Layout params are reset on every bind, including recycled rows, with itemHeight as the
		// height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(new android.view.ViewGroup.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		cv.setLayoutParams(lp);
		
		final Object obj = items.get(position);
		owner.bindItem(holder, position, (JFObject)obj);
		
		return cv;
	}
}
