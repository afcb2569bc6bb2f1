/*
 * Lazily builds a SparseArray with one key per owner menuresourceId entry and a null value for
 * each.
 */
package com.ralrotix.kongchepei.view;

import android.util.SparseArray;

public class MenuItemMap {
	private SparseArray cache;
	final BaseActivity owner;
	
	protected MenuItemMap(BaseActivity ownerActivity) {
		owner = ownerActivity;
	}

	/**
	 * The array is created on the first call only, and later calls return the same instance. The
	 * owner's menuresourceId must already be set by then, and duplicate ids collapse into one key.
	 */
	public SparseArray getCache()
	{
		if(cache == null){
			cache = new SparseArray();
			int i = 0;
			for(int len = owner.menuresourceId.length; i < len; i++){
				int nDrawable = owner.menuresourceId[i];
				cache.put(Integer.valueOf(nDrawable), null);
			}
			
		}
		return cache;
	}
}
