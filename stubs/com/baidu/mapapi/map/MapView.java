// Stand-in for MapView of the Baidu Map SDK v2: draws no tiles. It keeps centre, zoom and overlays,
// draws the overlays' markers and "my position", lays child views (marker buttons, popups) out at
// their points, pans on drag, zooms with its +/- controls or a double tap, and hands taps to the
// overlays (a marker's onTap(index), else onTap(point, mapView)).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Centre and zoom are package fields that MapController writes directly, and each change goes
 * through refresh(), which asks for a new layout and a redraw. Child placement, marker drawing and
 * marker hit tests all go through the same toPixels and fromPixels, so a marker is tapped where it
 * is drawn. The centre is moved only by dragging or by the controller. The zoom is changed only by
 * setZoom, which clamps it to MIN_ZOOM..MAX_ZOOM.
 */
public class MapView extends ViewGroup {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    GeoPoint center = new GeoPoint(39915000, 116404000);
    float zoom = 12f;
    PopupOverlay popup;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean zoomControls;
    private boolean doubleClickZooming;
    private boolean paused;
    private float downX, downY, lastX, lastY;
    private boolean dragged;
    private long lastTapAt;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDEAE2);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public void setBuiltInZoomControls(boolean on) {
        zoomControls = on;
        invalidate();
    }

    public void setDoubleClickZooming(boolean on) {
        doubleClickZooming = on;
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        refresh();
    }

    public void destroy() {
        if (popup != null) {
            popup.hidePop();
        }
        overlays.clear();
        removeAllViews();
    }

    // Pixels per degree: 256 px show the whole world at zoom 0, doubling each level.
    private double scale() {
        return 256 * density * Math.pow(2, zoom) / 360.0;
    }

    /**
     * Linear in degrees on both axes, unlike the SDK, whose map uses a Mercator projection. Away
     * from the equator, north-south distances therefore come out shorter here than on a real map,
     * and a child or marker sits at other pixels than it would there.
     */
    Point toPixels(GeoPoint p) {
        double s = scale();
        return new Point((int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * s),
                (int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * s));
    }

    GeoPoint fromPixels(float x, float y) {
        double s = scale();
        return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2.0) / s * 1e6),
                (int) (center.getLongitudeE6() + (x - getWidth() / 2.0) / s * 1e6));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Point p = lp.point != null ? toPixels(lp.point) : new Point(getWidth() / 2, getHeight() / 2);
            int left = p.x - w / 2;
            int top = lp.align == LayoutParams.BOTTOM_CENTER ? p.y - h - lp.y : p.y - h / 2 - lp.y;
            child.layout(left, top, left + w, top + h);
        }
    }

    private Rect markerBounds(OverlayItem item, Drawable marker) {
        Point p = toPixels(item.point);
        int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : (int) (24 * density);
        int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : (int) (24 * density);
        return new Rect(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    private static Drawable markerOf(ItemizedOverlay<?> overlay, OverlayItem item) {
        return item.marker != null ? item.marker : overlay.defaultMarker;
    }

    private Rect zoomButton(boolean in) {
        int size = (int) (36 * density);
        int right = getWidth() - size / 3;
        int bottom = getHeight() - size / 3 - (in ? size : 0);
        return new Rect(right - size, bottom - size, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) {
            return;
        }
        for (Overlay overlay : overlays) {
            if (overlay instanceof ItemizedOverlay) {
                ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) overlay;
                for (OverlayItem item : itemized.items) {
                    Drawable marker = markerOf(itemized, item);
                    if (marker != null && item.point != null) {
                        marker.setBounds(markerBounds(item, marker));
                        marker.draw(canvas);
                    }
                }
            } else if (overlay instanceof MyLocationOverlay && ((MyLocationOverlay) overlay).data != null) {
                LocationData data = ((MyLocationOverlay) overlay).data;
                Point p = toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
                paint.setColor(0xFF1E78E6);
                canvas.drawCircle(p.x, p.y, 7 * density, paint);
            }
        }
        if (zoomControls) {
            paint.setTextSize(24 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < 2; i++) {
                Rect r = zoomButton(i == 0);
                paint.setColor(Color.WHITE);
                canvas.drawRect(r, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(i == 0 ? "+" : "-", r.exactCenterX(), r.exactCenterY() + 8 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            dragged = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dragged || Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                dragged = true;
                center = fromPixels(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                lastX = event.getX();
                lastY = event.getY();
                refresh();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragged) {
                tap(event.getX(), event.getY());
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        int ix = (int) x, iy = (int) y;
        if (zoomControls && (zoomButton(true).contains(ix, iy) || zoomButton(false).contains(ix, iy))) {
            controller.setZoom(zoom + (zoomButton(true).contains(ix, iy) ? 1 : -1));
            return;
        }
        long now = System.currentTimeMillis();
        if (doubleClickZooming && now - lastTapAt < ViewConfiguration.getDoubleTapTimeout()) {
            lastTapAt = 0;
            controller.setZoom(zoom + 1);
            return;
        }
        lastTapAt = now;
        if (popup != null && popup.shown != null && popup.listener != null) {
            View v = popup.shown;
            if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
                // Always index 0 here, whereas the SDK's PopupOverlay reports which of the popup's
                // bitmaps was tapped.
                popup.listener.onClickedPopup(0);
                return;
            }
        }
        if (!controller.clickEnabled) {
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof ItemizedOverlay) {
                ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) overlays.get(i);
                for (int j = itemized.items.size() - 1; j >= 0; j--) {
                    OverlayItem item = itemized.items.get(j);
                    Drawable marker = markerOf(itemized, item);
                    if (marker != null && item.point != null && markerBounds(item, marker).contains(ix, iy)
                            && itemized.onTap(j)) {
                        return;
                    }
                }
            }
        }
        GeoPoint point = fromPixels(x, y);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlays.get(i)).onTap(point, this)) {
                return;
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.CENTER);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, LayoutParams.CENTER);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.CENTER);
    }

    // A child placed at a point: CENTER puts its middle there, BOTTOM_CENTER its bottom edge, y
    // pixels higher.
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int CENTER = 17;
        public static final int BOTTOM_CENTER = 81;
        GeoPoint point;
        int align;
        int y;

        public LayoutParams(int width, int height, GeoPoint point, int align) {
            super(width, height);
            this.point = point;
            this.align = align;
        }
    }
}
