/*
 * Row holder whose view-id map is built lazily from the ids returned by owner.getViewIds.
 */
package com.ralrotix.kongchepei.view;

import android.util.SparseArray;

class ViewCacheHolder implements ItemViewHolder {
	final BaseListFragment owner;

	ViewCacheHolder(BaseListFragment baselistfragment) {
		owner = baselistfragment;
	}
	
	@Override
	public SparseArray getViewIds() {
		// Built once per holder, with a null value for each id; the adapter that inflates the row
		// fills in the found views.
		if (cache == null) {
			cache = new SparseArray();
			for (Integer viewId : owner.getViewIds()) {
				cache.put(viewId,  null);
			}
		}
		return cache;
	}

	private SparseArray cache;
}
