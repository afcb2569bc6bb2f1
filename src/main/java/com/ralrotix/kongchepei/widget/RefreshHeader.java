/*
 * A pull-to-refresh header view that holds a label, an arrow and a progress bar, with
 * caller-supplied text for each state. Callers move it between the pull, release and refreshing
 * states. Each state method sets the label and only the parts of the arrow and spinner it needs,
 * so what is visible depends on the order of calls. The two flip animations are built once and
 * reused.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;

public class RefreshHeader extends FrameLayout {

    private final TextView text;
    private final ImageView arrow;
    private final ProgressBar progress;

    /**
     * Both flips turn the arrow half a circle about its centre in 150 ms and hold their end angle.
     * After flipUp, the arrow stays turned until flipDown brings it back.
     */
    private final Animation flipUpAnimation;
    private final Animation flipDownAnimation;

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    public RefreshHeader(Context context, int direction, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);

        ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(LayoutRes.pull_to_refresh_header, this);

        text = (TextView) content.findViewById(ViewIds.pull_to_refresh_text);
        arrow = (ImageView) content.findViewById(ViewIds.pull_to_refresh_image);
        progress = (ProgressBar) content.findViewById(ViewIds.pull_to_refresh_progress);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        flipUpAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(linearInterpolator);
        flipUpAnimation.setDuration(150);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(linearInterpolator);
        flipDownAnimation.setDuration(150);
        flipDownAnimation.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // Any direction value other than 2 falls through to the down arrow.
        switch (direction) {
            // 2: pulling up
            case 2:
                arrow.setImageResource(DrawableIds.pulltorefresh_up_arrow);
                break;
            default:
                arrow.setImageResource(DrawableIds.pulltorefresh_down_arrow);
                break;
        }
    }

    public void showPull() {
        text.setText(pullLabel);
        // Shows the arrow again after showRefreshing hid it and removes the spinner. The arrow
        // keeps whatever angle a held flip left on it.
        arrow.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    public void showRelease() {
        text.setText(releaseLabel);
        // Clearing first drops any running or held flip, so the new flip starts from its own
        // starting angle.
        arrow.clearAnimation();
        arrow.startAnimation(flipUpAnimation);
    }

    public void showRefreshing() {
        text.setText(refreshingLabel);
        arrow.clearAnimation();
        // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift when
        // the spinner appears.
        arrow.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void returnToPull() {
        text.setText(pullLabel);
        arrow.clearAnimation();
        arrow.startAnimation(flipDownAnimation);
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

}
