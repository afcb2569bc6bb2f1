/*
 * Lays out a DismissListView of three rows in a plain activity at 480 by 800 px, then fakes
 * horizontal swipes on the middle row with hand-made touch events. A 60 px swipe must end with no
 * callback and the row back at zero offset. A 400 px swipe, more than half of 480, must report
 * position 1 to the listener exactly once.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rows of the notification inbox are dismissed by a sideways swipe past half the width; a short
 * swipe puts the row back. The listener hears the dismissed position once the row has collapsed.
 */
@RunWith(RobolectricTestRunner.class)
public class DismissListViewTest
{
    /**
     * Sends a down, five evenly spaced moves 40 ms apart and an up, all at the row's vertical
     * centre and starting 10 px from the left edge. For a distance of 60 the moves land at x = 22,
     * 34, 46, 58 and 70.
     */
    private static void swipe(DismissListView list, View row, float distance)
    {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x + distance * i / 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + distance, y, 0));
        // Idling the main looper over two seconds of clock lets the slide-back or collapse
        // animation finish before anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void longSwipeDismissesTheRowAndShortSwipePutsItBack()
    {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DismissListView list = new DismissListView(screen, null);
        List<String> rows = new ArrayList<String>();
        rows.add("a");
        rows.add("b");
        rows.add("c");
        list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, rows));
        final List<Integer> dismissed = new ArrayList<Integer>();
        list.setOnDismissCallback(new OnItemDismissListener() {
            public void onItemDismissed(int position) { dismissed.add(position); }
        });
        screen.setContentView(list);
        // Measure and layout are called explicitly because no frame is drawn in the test. Without
        // them the rows would have no position for the touch events to hit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        swipe(list, list.getChildAt(1), 60);
        assertEquals(0, dismissed.size());
        // The 0.5 tolerance allows for rounding at the end of the slide back.
        assertEquals(0f, list.getChildAt(1).getTranslationX(), 0.5f);

        swipe(list, list.getChildAt(1), 400);
        assertEquals(1, dismissed.size());
        // The callback receives the adapter position of the swiped middle row, which is 1.
        assertEquals(Integer.valueOf(1), dismissed.get(0));
    }
}
