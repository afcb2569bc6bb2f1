package com.ralrotix.kongchepei.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The full-size photo dialog closes on a tap: a single finger lifted less than 32 px from where it
 * went down. A longer drag pans the photo instead and does not close it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageZoomListenerTest {

    @Test
    public void onlyAShortTouchCountsAsTap() {
        ImageView photo = new ImageView(RuntimeEnvironment.getApplication());
        final int[] taps = {0};
        ImageZoomListener zoom = new ImageZoomListener(v -> taps[0]++);

        // Lifts 35 px right of the down point, past 32 px, so this is a pan and no tap.
        touch(zoom, photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zoom, photo, MotionEvent.ACTION_MOVE, 130, 100);
        touch(zoom, photo, MotionEvent.ACTION_UP, 135, 100);
        assertEquals(0, taps[0]);

        // Lifts 20 px across and 15 px down. That is under 32 px on each axis and 25 px in a
        // straight line, so it is a tap.
        touch(zoom, photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zoom, photo, MotionEvent.ACTION_UP, 120, 115);
        assertEquals(1, taps[0]);
    }

    private static void touch(ImageZoomListener zoom, ImageView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0L, 0L, action, x, y, 0);
        zoom.onTouch(view, event);
        // The event goes back to the pool right after onTouch, so the listener must not keep it.
        event.recycle();
    }
}
