/*
 * Turns touches on an ImageView into a pan-and-zoom image matrix, and reports taps to an optional
 * click listener. Each event goes to a two-pointer tracker. With one pointer, its movement is
 * added to the translation; with two, the scale is multiplied by the change in finger spacing. The
 * matrix is rebuilt from scratch on each event: shift by minus half the view size, scale, then
 * move to the accumulated translation.
 */
package com.ralrotix.kongchepei.widget;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.thumbview.MultiTouchTracker;
import com.ralrotix.kongchepei.thumbview.geometry.Vector2;

public class ImageZoomListener implements View.OnTouchListener {
    private MultiTouchTracker gestureTracker;
    private View.OnClickListener clickListener;
    private Matrix matrix;
    private int viewWidth, viewHeight;
    private Vector2 translation;
    private float scale = 1, rotation = 0;
    /**
     * Stays false until the first touch, because the view's size is read there and not in the
     * constructor.
     */
    private boolean initialized = false;

    public ImageZoomListener(View.OnClickListener listener) {
        clickListener = listener;
        gestureTracker = new MultiTouchTracker(2);
        matrix = new Matrix();
        translation = new Vector2();
    }

    private Vector2 firstPoint = null, secondPoint = null, prevFirstPoint = null, prevSecondPoint = null;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!initialized) {
            int width = view.getWidth();
            int height = view.getHeight();
            viewWidth = width;
            viewHeight = height;
            // Starting the translation at the view's centre cancels the minus-half-size shift, so
            // at scale 1 with no movement the image stays about where it was.
            translation.setXY(width / 2, height / 2);
            initialized = true;
        }

        firstPoint = null;
        secondPoint = null;
        prevFirstPoint = null;
        prevSecondPoint = null;
        try {
            gestureTracker.handleEvent(event);

            // A tap goes to the click listener and ends handling at once, so the matrix keeps its
            // last state.
            if (gestureTracker.isTap()) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return true;
            }

            // Handle translation and scaling

            if (gestureTracker.pointerCount() == 1) {
                firstPoint = gestureTracker.startPoint(0);
                prevFirstPoint = gestureTracker.previousPoint(0);

                translation.add(gestureTracker.movementOf(0));
            } else if (gestureTracker.pointerCount() == 2) {
                firstPoint = gestureTracker.startPoint(0);
                prevFirstPoint = gestureTracker.previousPoint(0);
                secondPoint = gestureTracker.startPoint(1);
                prevSecondPoint = gestureTracker.previousPoint(1);
                // The tracker's start points are where the fingers are now; its pinch delta is
                // taken from where they were at the previous event.
                Vector2 currentDelta = gestureTracker.startDelta(0, 1);
                Vector2 previousDelta = gestureTracker.pinchDelta(0, 1);
                float currentLength = currentDelta.length();
                float previousLength = previousDelta.length();
                // A zero previous length would divide by zero, so the scale is kept as is.
                if (previousLength != 0) {
                    // Scale compounds on every event by the ratio of current distance to previous
                    // distance, e.g. previous 50, now 100 multiplies scale by 2.
                    scale = scale * (currentLength / previousLength);
                }
                rotation -= Vector2.angleBetween(currentDelta, previousDelta);
            }

            // The order of these steps sets the zoom pivot: scaling after the centring shift zooms
            // about the view's centre rather than its top-left corner.
            matrix.reset();
            matrix.postTranslate(-viewWidth/2f, -viewHeight / 2f);
            matrix.postScale(scale, scale);
            matrix.postTranslate(translation.getX(), translation.getY());
            ((ImageView) view).setScaleType(ImageView.ScaleType.MATRIX);
            ((ImageView) view).setImageMatrix(matrix);
        } catch (Throwable uhoh) {
        }
        // Returning true on every path, including after the catch, claims the gesture so that
        // later move and up events keep arriving here.
        return true;
    }
}
