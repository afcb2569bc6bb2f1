package com.ralrotix.kongchepei.view;

import android.util.SparseArray;

/**
 * Holder for one row: a lazily built map from each item view id to its view.
 */
class SparseArrayProvider implements ListItemHolder {
    private SparseArray sparseArray;
    final ShakeRefreshListActivity activity;

    SparseArrayProvider(ShakeRefreshListActivity shakerefreshlistactivity) {
        activity = shakerefreshlistactivity;
    }

    // Lazily builds a map with an empty slot for every item view id
    @Override
    public SparseArray getViews() {
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            // Every id starts as a null slot, so the keys exist before the views are bound.
            for (Integer viewId : activity.getItemIds()) {
                sparseArray.put(viewId.intValue(), null);
            }
        }
        return sparseArray;
    }
}
