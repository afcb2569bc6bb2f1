/*
 * LinearLayout that inflates a rounded-corner layout into itself and exposes the inner content
 * container. The helpers count, test and fetch that container's children, not this layout's own.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;

public class RoundedCornerLinearLayout extends LinearLayout
{
  public RoundedCornerLinearLayout(Context context)
  {
    super(context);
    init(context);
  }
  
  public RoundedCornerLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  private void init(Context context)
  {
    inflater = (LayoutInflater)context.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with this as root attaches the views to this layout, so root is this layout and
    // the lookup searches the inflated tree.
    View root = inflater.
        inflate(LayoutRes.round_corner_linearlayout, this);
    contentContainer = (LinearLayout)root.
        findViewById(ViewIds.content_container);
    // Starts GONE, so the empty container takes no space until something makes it visible.
    contentContainer.setVisibility(View.GONE);
  }
  
  public int getContentChildCount()
  {
    return contentContainer.getChildCount();
  }
  
  public boolean isContentEmpty()
  {
    if (getContentChildCount() == 0) return true;
    return false;
  }
  
  public View getLastField()
  {
    // Last child of the content container, or null when it has none.
    return (!isContentEmpty()) ? 
        contentContainer.getChildAt(contentContainer.getChildCount() - 1) : null;
  }
  
  public Context getRealContext()
  {
    // Context of the inflated container rather than the one passed in.
    return contentContainer.getContext();
  }
  
  private LayoutInflater inflater;
  private LinearLayout contentContainer;
}
