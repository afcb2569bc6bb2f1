/*
 * Toggle switch drawn from three bitmaps (an open track, a closed track and a draggable thumb)
 * whose resource ids come from XML attributes. onTouch tracks the finger in currentX and sets the
 * checked state on release. onDraw picks the track from currentX and places the thumb under the
 * finger while dragging, or at a fixed end otherwise. The view sizes itself to the open bitmap.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrotix.kongchepei.dispatcher.R;

public class SlidCheckBox extends View implements View.OnTouchListener
{
  public SlidCheckBox(Context context)
  {
    super(context);
    this.setWillNotDraw(false);
    initBitmaps();
  }

  public SlidCheckBox(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Each missing attribute yields 0; a track id of 0 leaves that bitmap undecoded.
    TypedArray ta = context.obtainStyledAttributes(attrs,
                                                   R.styleable.Slidcheckbox_style);
    openResId = ta.getResourceId(R.styleable.Slidcheckbox_style_open_src, 0);
    closeResId = ta.getResourceId(R.styleable.Slidcheckbox_style_close_src, 0);
    controlResId = ta.getResourceId(R.styleable.Slidcheckbox_style_contorl_src, 0);
    ta.recycle();
    // Clearing willNotDraw makes sure onDraw is called for this view.
    this.setWillNotDraw(false);
    initBitmaps();
  }

  private void initBitmaps()
  {
    matrix = new Matrix();
    paint = new Paint();
    if (openResId != 0) openBitmap = BitmapFactory.decodeResource(this.getResources(), openResId);
    if (closeResId != 0) closeBitmap = BitmapFactory.decodeResource(this.getResources(), closeResId);
    controlBitmap = BitmapFactory.decodeResource(this.getResources(),
                                                 controlResId);
    // thumb bounds at the closed (left) and open (right) positions
    closedBounds = new Rect(0, 0, controlBitmap.getWidth(), controlBitmap.getHeight());
    openBounds = new Rect(closeBitmap.getWidth() - controlBitmap.getWidth(), 0, 
                                  closeBitmap.getWidth(), controlBitmap.getHeight());
    this.setOnTouchListener(this);
  }

  @Override protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // The open track is drawn once currentX reaches half the open width, for example x of 50 or
    // more on a 100-px track; setChecked puts currentX exactly at 0 or at that midpoint.
    if (currentX < openBitmap.getWidth() / 2)
      canvas.drawBitmap(closeBitmap, matrix, paint);
    else
      canvas.drawBitmap(openBitmap, matrix, paint);
    
    float left;
    // While dragging, the thumb is centred under the finger, so x 30 with a 40-px thumb gives left
    // 10.
    if (dragging) {
      if (currentX >= openBitmap.getWidth())
        left = openBitmap.getWidth() - controlBitmap.getWidth() / 2;
      else
        left = currentX - controlBitmap.getWidth() / 2;
    }
    else {
      if (checked)
        left = openBounds.left;
      else
        left = closedBounds.left;
    }

    // Keeps the thumb inside the track, from 0 up to track width minus thumb width (60 for 100 and
    // 40).
    if (left < 0)
      left = 0;
    else if (left > openBitmap.getWidth() - controlBitmap.getWidth())
      left = openBitmap.getWidth() - controlBitmap.getWidth();

    canvas.drawBitmap(controlBitmap, left, 0, paint);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Ignores the measure specs and always reports the open bitmap's size.
    this.setMeasuredDimension(openBitmap.getWidth(), openBitmap.getHeight());
  }

  @Override public boolean onTouch(View v, MotionEvent event)
  {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A press beyond the track's width or height returns false, so this listener does not
        // consume it.
        if (event.getX() > openBitmap.getWidth() || 
            event.getY() > openBitmap.getHeight()) return false;

        dragging = true;
        downX = event.getX();
        currentX = downX;
        break;

      case MotionEvent.ACTION_MOVE:
        currentX = event.getX();
        break;

      case MotionEvent.ACTION_UP:
        dragging = false;
        boolean current = checked;
        // The state follows where the finger is released, not how far it moved: x at or past half
        // the track width checks the box.
        if (event.getX() >= openBitmap.getWidth() / 2)
          checked = true;
        else
          checked = false;

        // The listener fires only when notifyOnChange is true and the state actually changed.
        if (notifyOnChange && (current != checked))
          listener.onCheckChanged(checked);
        break;
    }
    // Redraws after every touch action, including moves, so the thumb follows the finger.
    invalidate();
    return true;
  }
  
  /**
   * Sets the state without calling the listener, moves currentX to the matching boundary, and
   * redraws only on a real change.
   */
  public void setChecked(boolean checked)
  {
    boolean current = this.checked;
    if (checked) {
      this.checked = true;
      currentX = openBitmap.getWidth() / 2;
    }
    else {
      this.checked = false;
      currentX = 0;
    }
    
    if (current != this.checked)
      invalidate();
  }

  private Matrix matrix;
  private Bitmap openBitmap;
  private Bitmap closeBitmap;
  private Bitmap controlBitmap;
  private int openResId, closeResId, controlResId;

  private Rect closedBounds, openBounds;

  /**
   * downX is the press position; currentX is the finger x during a drag and the value onDraw uses
   * to choose the track.
   */
  private float downX, currentX;
  private boolean checked = false;
  private boolean dragging = false;
  private Paint paint;

  private boolean notifyOnChange = false;
  private OnSlideCheckListener listener;
}
