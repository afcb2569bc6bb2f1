/*
 * A footer view inflated from a layout that holds a text label and a progress bar. It shows one of
 * three states: hidden, loading with the spinner, or failed with the text only. It starts hidden,
 * and each state method sets both children, so any state can follow any other.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

public class LoadingFooter extends FrameLayout {
    private TextView text;
    private ProgressBar progress;

    public LoadingFooter(Context context) {
        super(context);

        // Passing this view as root attaches the layout to the frame, so the returned group is
        // this view and the lookups below search its children.
        ViewGroup content = (ViewGroup)LayoutInflater.from(context).inflate(LayoutRes.pull_to_loading_footer, this);

        text = (TextView) content.findViewById(ViewIds.pull_to_refresh_text);
        progress = (ProgressBar) content.findViewById(ViewIds.pull_to_refresh_progress);

        hide();
    }

    public void hide() {
        text.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    public void showRefreshing() {
        text.setVisibility(View.VISIBLE);
        text.setText(StringResources.pull_to_refresh_refreshing_label);
        progress.setVisibility(View.VISIBLE);
    }

    public void showFailed() {
        text.setVisibility(View.VISIBLE);
        text.setText(StringResources.pull_to_refresh_refreshing_fail_label);
        progress.setVisibility(View.GONE);
    }
}
