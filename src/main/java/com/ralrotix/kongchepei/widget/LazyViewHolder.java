/*
 * Builds the id-to-view map on first request, one null entry per adapter view id, which getView
 * then fills with found children.
 */
package com.ralrotix.kongchepei.widget;

import android.util.SparseArray;

class LazyViewHolder implements ViewHolder {

	final UploadMediaAdapter adapter;
	private SparseArray views;

	LazyViewHolder(UploadMediaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public SparseArray getViews() {
		
		if (views == null) {
			
			views = new SparseArray();
			
			for (Integer key : adapter.getViewIds()) {
				views.put(key, null);
			}
		}
		return views;
	}
}
