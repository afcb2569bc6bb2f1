/*
 * Base list screen that loads its rows through query hooks and shows them in a pull-to-refresh
 * list, with optional search and shake-to-scroll. onCreate builds the adapter and listeners and
 * ends with refresh(), which posts a reload to the shared work handler. Results come back through
 * onQueryResult or onQueryFailed, which replace or keep the adapter items and post finishing work
 * to the main handler. The refreshing and loadingMore flags stop a paging request from starting
 * while another load is running. The accelerometer listener is registered only between onResume
 * and onPause.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.ShakeSoundPlayer;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ShakeRefreshListActivity extends BaseActivity implements SensorEventListener, JFQueryResultListener {
    public ResultListAdapter adapter;
    private Sensor sensor;
    private SensorManager sensorManager;
    private View searchLayout;
    private EditText searchEdit;
    protected Handler handler;
    /**
     * Time of the last accepted shake in milliseconds; it starts at 0, so the first shake always
     * passes the 2000 ms gap.
     */
    private long lastShakeTime;
    boolean hasMore;
    private boolean shakeEnabled;
    ListView listView;
    PullToRefreshListView refreshView;
    /**
     * loadMore sets this before posting, so repeated last-item callbacks return early until it is
     * set back to false.
     */
    boolean loadingMore;
    boolean refreshing;
    
    public ShakeRefreshListActivity() {
        this.hasMore = true;
        this.shakeEnabled = false;
        this.loadingMore = false;
        this.refreshing = false;
    }
    
    /**
     * Static entry that PullRefreshListener uses to reach the private startLoading.
     */
    static void access$2400(final ShakeRefreshListActivity shakeRefreshListActivity) {
        shakeRefreshListActivity.startLoading();
    }
    
    static void access$2600(final ShakeRefreshListActivity shakeRefreshListActivity) {
        shakeRefreshListActivity.loadMore();
    }
    
    /**
     * Used by both refresh() and the pull gesture: it updates the footer when the pull view
     * exists, then queues a ReloadRunnable on the work handler instead of loading on the calling
     * thread.
     */
    private void startLoading() {
        if (this.refreshView != null) {
            this.refreshView.setFooter(1);
        }
        ShakeRefreshListActivity.sWorkHandler.post(new ReloadRunnable(this));
    }
    
    void loadMore() {
        // Paging is skipped while a refresh or an earlier page is still in flight, and also when
        // the list is empty, because there is nothing to page after; adapter.items must be
        // non-null here.
        if (this.refreshing || this.loadingMore) {
            return;
        }
        if (this.adapter.items.size() == 0) {
            return;
        }
        this.loadingMore = true;
        ShakeRefreshListActivity.sWorkHandler.post(new LoadMoreRunnable(this));
    }
    
    /**
     * Returns null when search is off; searchEdit is looked up in onCreate only when
     * isSearchEnabled() is true, so both must agree.
     */
    final String getSearchText() {
        if (this.isSearchEnabled()) {
            return this.searchEdit.getText().toString();
        }
        return null;
    }
    
    public int getLayoutId() {
        return LayoutRes.activity_listview;
    }
    
    protected int getItemViewType(final Object o) {
        return this.getViewTypeCount();
    }
    
    protected abstract void onListItemClick(final AdapterView p0, final View p1, final int p2, final long p3);
    
    protected abstract void queryData(final JFQueryResultListener p0);
    
    protected abstract void bindViewHolder(final ListItemHolder p0, final int p1, final Object p2);
    
    protected void setHasMore(final boolean hasMore) {
        this.hasMore = hasMore;
    }
    
    /**
     * The default filter accepts every item for any search text.
     */
    protected boolean matchesSearch(final String s, final Object o) {
        return true;
    }
    
    protected abstract int getViewTypeCount();
    
    protected void prepareQuery(final JFQueryResultListener jfQueryResultListener) {
    }
    
    protected boolean isSearchEnabled() {
        return false;
    }
    
    protected abstract Integer[] getItemIds();
    
    /**
     * Converts 100 dp to pixels, rounding to nearest: density 2.0 gives 200.5, truncated to 200,
     * and density 2.625 gives 263.
     */
    protected int getThumbnailSize() {
        return (int)(100.0f * this.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Shows the pull indicator first, then starts the same load that a pull gesture starts.
     */
    public void refresh() {
        if (this.refreshView != null) {
            this.refreshView.setRefreshing(true);
        }
        this.startLoading();
    }
    
    /**
     * The default holder maps every id from getItemIds() to an empty slot and builds that map on
     * first use.
     */
    protected ListItemHolder createViewCache() {
        return new SparseArrayProvider(this);
    }
    
    protected boolean hasExtraHeader() {
        return false;
    }
    
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int n) {
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before any findViewById; the layout must contain
        // android.R.id.list, while the pull view is optional and null-checked.
        this.setContentView(this.getLayoutId());
        this.handler = new Handler();
        this.sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
        // Sensor type 1 is the accelerometer; onSensorChanged reads its x axis.
        this.sensor = this.sensorManager.getDefaultSensor(1);
        this.refreshView = (PullToRefreshListView)this.findViewById(ViewIds.pull_refresh_list);
        if (this.refreshView != null) {
            this.refreshView.setOnRefreshListener(new PullRefreshListener(this));
            this.refreshView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        }
        this.listView = (ListView)this.findViewById(android.R.id.list);
        final int thumbnailSize = this.getThumbnailSize();
        // The adapter is created only after listView is found, because it takes the list's context
        // and the pixel thumbnail size.
        this.adapter = new ResultListAdapter(this, this.listView.getContext(), thumbnailSize);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickDelegate(this));
        // The search views are looked up only when search is enabled, and the layout must then
        // contain both of them.
        if (this.isSearchEnabled()) {
            this.searchLayout = this.findViewById(ViewIds.search_layout);
            this.searchEdit = (EditText)this.findViewById(ViewIds.search_txt);
            this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
            this.searchLayout.setVisibility(View.VISIBLE);
        }
        // The first load starts as soon as the views and adapter exist.
        this.refresh();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        this.sensorManager.unregisterListener(this);
    }
    
    @Override
    public void onQueryFailed(final JFException ex) {
        AppLogger.error("doRefresh onQueryFailed", ex);
        Toast.makeText(this, StringResources.msg_refresh_failed, Toast.LENGTH_LONG).show();
        // On failure the items stay as they were, and the finishing work for the list is posted to
        // the main handler.
        this.handler.post(new RefreshFinishRunnable(this));
    }
    
    @Override
    public void onQueryResult(final List list) {
        AppLogger.debug("doRefresh onQueryResult size=" + ((list == null) ? 0 : list.size()));
        int hasMore;
        if (list != null) {
            // This uses the old item count before it is replaced: if the new list is no longer
            // than the current one, no more pages are assumed. For example, 20 shown and 20
            // returned gives noMore true; 20 shown and 30 returned gives noMore false. On the
            // first load, null items count as more.
            if (this.adapter.items != null && this.adapter.items.size() >= list.size()) {
                hasMore = 0;
            }
            else {
                hasMore = 1;
            }
            this.adapter.items = list;
        }
        else {
            // A null result becomes an empty list, so later size checks such as the one in
            // loadMore never see null.
            this.adapter.items = new ArrayList();
            hasMore = 0;
        }
        final boolean noMore = hasMore == 0;
        // Filtering runs after the swap, so the shown rows come from the new list.
        this.adapter.applyFilter();
        this.handler.post(new RefreshDoneRunnable(this, noMore));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The listener is removed again in onPause.
        this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    @Override
    public void onSensorChanged(final SensorEvent sensorEvent) {
        final float n = sensorEvent.values[0];
        final long currentTimeMillis = System.currentTimeMillis();
        // Shake handling runs only while shakeEnabled is true, and any reading within 2000 ms of
        // the last accepted shake is ignored.
        if (this.shakeEnabled && currentTimeMillis - this.lastShakeTime >= 2000L) {
            // Lists with fewer than 10 rows are never scrolled.
            if (this.listView.getCount() < 10) {
                return;
            }
            // Scroll by one visible page when the device is shaken sideways
            int lastVisiblePosition = 0;
            // Only x-axis readings beyond plus or minus 10 count; the step is last minus first
            // visible position, so with rows 5 to 12 visible it is 7.
            if (n > 10.0f) {
                lastVisiblePosition = this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition();
            }
            else if (n < -10.0f) {
                lastVisiblePosition = this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition();
            }
            // A zero step means no reading crossed the threshold; otherwise the sound plays, the
            // cooldown restarts, and the scroll runs 500 ms later on the main thread.
            if (lastVisiblePosition != 0) {
                ShakeSoundPlayer.playShakeSound();
                this.lastShakeTime = System.currentTimeMillis();
                this.handler.postDelayed(new ScrollRunnable(this, lastVisiblePosition), 500L);
            }
        }
    }
}
