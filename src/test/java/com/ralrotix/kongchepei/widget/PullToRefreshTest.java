/*
 * Lays out a PullToRefreshListView holding a two-row list, then sends synthetic drags through
 * pull(). It watches the refresh count and the view's top padding, which is negative while the
 * header is hidden and 0 while refreshing.
 */
package com.ralrotix.kongchepei.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A list at its top refreshes when pulled down past its header, and tells its listener once; a
 * short pull, or a pull while it still refreshes, does not.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest
{
    private static void pull(View view, float distance)
    {
        // Sends a down at y 50, ten moves 20 ms apart in equal steps, and an up at 50 + distance,
        // all at x 100; a distance of 600 moves 60 px per step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 50 + distance * i / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
    }

    @Test
    public void pullPastTheHeaderRefreshesOnce()
    {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(screen);
        ListView list = (ListView) view.getRefreshableView();
        list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
        final AtomicInteger refreshed = new AtomicInteger();
        view.setOnRefreshListener(new RefreshCallback() {
            public void onRefresh() { refreshed.incrementAndGet(); }
        });
        screen.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // The hidden header's offset is read from the laid-out view rather than assumed.
        int hidden = view.getPaddingTop();
        assertTrue(hidden < 0);

        // A 20 px pull stays short of the header, so nothing refreshes and the padding returns to
        // the hidden offset.
        pull(view, 20);
        assertEquals(0, refreshed.get());
        assertEquals(hidden, view.getPaddingTop());

        pull(view, 600);
        assertEquals(1, refreshed.get());
        assertEquals(0, view.getPaddingTop());
        // A second long pull during the refresh is ignored; refreshing resumes only after
        // onRefreshComplete hides the header again.
        pull(view, 600);
        assertEquals(1, refreshed.get());

        view.onRefreshComplete();
        assertEquals(hidden, view.getPaddingTop());
        pull(view, 600);
        assertEquals(2, refreshed.get());
    }
}
