package com.ralrotix.kongchepei.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list of a searchable list screen (or the groups of a driver list) again after each
 * edit of its search text.
 */
class SearchTextWatcher implements TextWatcher {
    final ShakeRefreshListActivity activity;
    final BaseDriverListFragment fragment;

    SearchTextWatcher(ShakeRefreshListActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    SearchTextWatcher(BaseDriverListFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity != null) {
            activity.adapter.applyFilter();
        } else {
            fragment.adapter.refreshGroups();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
