// Stand-in for android-wheel's WheelView: a vertical picker showing the adapter's item views, the
// current one in the middle between two lines. Dragging scrolls item by item (scroll listeners hear
// the start and the end), a tap on a row selects it, and every change of the current item, by touch
// or by setCurrentItem, goes to the changed listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private kankan.wheel.widget.a.b_2 adapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<b_2> changedListeners = new ArrayList<b_2>();
    private final List<d> scrollListeners = new ArrayList<d>();
    private final Paint linePaint = new Paint();
    private View itemView;
    private float downY, lastY;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF999999);
    }

    public void setViewAdapter(kankan.wheel.widget.a.b_2 adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.a() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (b_2 l : new ArrayList<b_2>(changedListeners)) {
            l.a(this, old, currentItem);
        }
    }

    public void a(b_2 listener) {
        changedListeners.add(listener);
    }

    public void a(d listener) {
        scrollListeners.add(listener);
    }

    private View item(int index) {
        View v = adapter.a(index, itemView, null);
        if (v != null) {
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView = v;
            v.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        return v;
    }

    private int rowHeight() {
        View v = adapter != null && adapter.a() > 0 ? item(0) : null;
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight()
                : (int) (36 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int row = rowHeight();
        float top = (getHeight() - row) / 2f;
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            View v = currentItem + i >= 0 && currentItem + i < adapter.a() ? item(currentItem + i) : null;
            if (v != null) {
                canvas.save();
                canvas.translate(0, top + i * row);
                v.draw(canvas);
                canvas.restore();
            }
        }
        // Only these two lines are drawn around the middle row, where android-wheel paints a
        // centre drawable and top and bottom shading.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + row, getWidth(), top + row, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        int row = rowHeight();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = event.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!scrolling && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                scrolling = true;
                for (d l : new ArrayList<d>(scrollListeners)) {
                    l.a(this);
                }
            }
            // Dragging moves the current item in whole-row steps with no pixel offset between
            // them, and release stops at once, unlike android-wheel, which scrolls by pixels,
            // flings on and then settles on the nearest item.
            if (scrolling && Math.abs(event.getY() - lastY) >= row) {
                int steps = (int) ((lastY - event.getY()) / row);
                lastY -= steps * row;
                setCurrentItem(Math.max(0, Math.min(adapter.a() - 1, currentItem + steps)));
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrolling) {
                scrolling = false;
                for (d l : new ArrayList<d>(scrollListeners)) {
                    l.b(this);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / row));
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
