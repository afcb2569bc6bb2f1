package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ralrotix.kongchepei.StringResources;

/**
 * A list that refreshes when pulled: mode 1 pulls down from the top, 2 pulls up from the
 * bottom, 3 both. While pulled the header (or footer) shows how far; released past its height
 * the list refreshes and tells the refresh listener, until onRefreshComplete. Subclasses make the
 * list view itself.
 */
public abstract class RefreshableListBase extends LinearLayout implements AbsListView.OnScrollListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private final int mode;
    private View refreshableView;
    private RefreshHeader header;
    private RefreshHeader footer;
    private int headerHeight;
    private int state = STATE_IDLE;
    // the direction of the current pull: 1 from the top, 2 from the bottom
    private int pullDirection;
    private float initialY;
    private float lastY;
    private boolean beingDragged = false;
    private boolean disableScrollingWhileRefreshing = true;
    private final int touchSlop;

    private RefreshCallback refreshListener;
    private OnLastItemVisibleListener lastItemVisibleListener;
    private boolean lastItemVisible = false;

    public RefreshableListBase(Context context) {
        this(context, null, 1);
    }

    public RefreshableListBase(Context context, int mode) {
        this(context, null, mode);
    }

    public RefreshableListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    private RefreshableListBase(Context context, AttributeSet attrs, int mode) {
        super(context, attrs);
        this.mode = mode;
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        String pullLabel = context.getString(StringResources.pull_to_refresh_pull_label);
        String releaseLabel = context.getString(StringResources.pull_to_refresh_release_label);
        String refreshingLabel = context.getString(StringResources.pull_to_refresh_refreshing_label);

        if ((mode & 1) != 0) {
            header = new RefreshHeader(context, 1, releaseLabel, pullLabel, refreshingLabel);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerHeight = measureHeight(header);
        }
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        if ((mode & 2) != 0) {
            footer = new RefreshHeader(context, 2, releaseLabel, pullLabel, refreshingLabel);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerHeight = measureHeight(footer);
        }
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(this);
        }
        hideHeaders();
    }

    private static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public final View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(RefreshCallback listener) {
        refreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    /**
     * Shows the list refreshing without telling the refresh listener (the caller refreshes).
     */
    public void setRefreshing(boolean fromTop) {
        if (state != STATE_REFRESHING) {
            pullDirection = fromTop || footer == null ? 1 : 2;
            showRefreshing();
        }
    }

    public void onRefreshComplete() {
        if (state != STATE_IDLE) {
            state = STATE_IDLE;
            hideHeaders();
        }
    }

    private void hideHeaders() {
        setPadding(0, header != null ? -headerHeight : 0, 0, footer != null ? -headerHeight : 0);
        if (header != null) {
            header.showPull();
        }
        if (footer != null) {
            footer.showPull();
        }
    }

    private RefreshHeader currentHeader() {
        return pullDirection == 2 ? footer : header;
    }

    private void showRefreshing() {
        state = STATE_REFRESHING;
        RefreshHeader h = currentHeader();
        if (h != null) {
            h.showRefreshing();
            setPullOffset(headerHeight);
        }
    }

    private void setPullOffset(int offset) {
        if (pullDirection == 2) {
            setPadding(0, header != null ? -headerHeight : 0, 0, offset - headerHeight);
        } else {
            setPadding(0, offset - headerHeight, 0, footer != null ? -headerHeight : 0);
        }
    }

    private boolean isReadyFromTop() {
        if (header == null || !(refreshableView instanceof AbsListView)) {
            return false;
        }
        AbsListView list = (AbsListView) refreshableView;
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    private boolean isReadyFromBottom() {
        if (footer == null || !(refreshableView instanceof AbsListView)) {
            return false;
        }
        AbsListView list = (AbsListView) refreshableView;
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last != null && last.getBottom() <= list.getHeight();
    }

    /**
     * Starts a pull when the finger has moved past the slop towards an end the list rests at.
     */
    private void checkStartPull(MotionEvent event) {
        float dy = event.getY() - lastY;
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && isReadyFromTop()) {
                pullDirection = 1;
                beingDragged = true;
            } else if (dy < 0 && isReadyFromBottom()) {
                pullDirection = 2;
                beingDragged = true;
            }
            lastY = event.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_REFRESHING) {
                    checkStartPull(event);
                }
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                return isReadyFromTop() || isReadyFromBottom();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && state != STATE_REFRESHING) {
                    checkStartPull(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    int pulled = Math.round(Math.abs(lastY - initialY) / 2);
                    setPullOffset(pulled);
                    RefreshHeader h = currentHeader();
                    if (state != STATE_RELEASE && pulled >= headerHeight) {
                        state = STATE_RELEASE;
                        h.showRelease();
                    } else if (state == STATE_RELEASE && pulled < headerHeight) {
                        state = STATE_PULLING;
                        h.returnToPull();
                    } else if (state == STATE_IDLE) {
                        state = STATE_PULLING;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE) {
                        showRefreshing();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        state = STATE_IDLE;
                        hideHeaders();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    /**
     * The last-item listener is told when the list comes to rest with its last item in view.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisible
                && lastItemVisibleListener != null) {
            lastItemVisibleListener.onLastItemVisible();
        }
    }
}
