/*
 * Abstract base for a tab in a TabHost: it keeps the tab's tag, target class, argument bundle and
 * two background resources, and builds the tab's indicator view. createIndicator has to run before
 * updateSelectedState, because it inflates and stores the indicator view that the latter changes.
 * Subclasses decide what the tab shows through setContent. An integer under "number" in the bundle
 * drives a count badge on the indicator.
 */
package com.ralrotix.kongchepei.view.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.LayoutRes;

public abstract class TabItem
{
  final private String tag;
  final private Class tabClass;
  final private Bundle args;
  final private Integer normalBackground;
  final private Integer selectedBackground;

  /**
   * Null until createIndicator inflates it; updateSelectedState reuses this same view.
   */
  private View indicatorView;

  TabItem(String tag,
          Integer normalBackground,
          Integer selectedBackground,
          Class tabClass,
          boolean isSelected,
          Bundle args)
  {
    this.tag = tag;
    this.tabClass = tabClass;
    this.args = args;
    this.normalBackground = normalBackground;
    this.selectedBackground = selectedBackground;
    this.selected = isSelected;
  }

  public Class getTabClass()
  {
    return tabClass;
  }

  public abstract void setContent(Context context, TabHost.TabSpec tabSpec);

  /**
   * Swaps the indicator background to match the new selection and re-checks whether the badge is
   * visible. The badge text is not rewritten, so the count shown stays the one set in
   * createIndicator.
   */
  public void updateSelectedState(boolean isSelected)
  {
    TextView number = (TextView)indicatorView.findViewById(ViewIds.tab_text);
    if (isSelected)
      indicatorView.setBackgroundResource(getSelectedBackground());
    else
      indicatorView.setBackgroundResource(getNormalBackground());
    
    // A missing bundle, a missing "number" key and a count of 0 all hide the badge.
    if (args != null) {
      if (args.getInt("number", 0) == 0)
        number.setVisibility(View.INVISIBLE);
      else
        number.setVisibility(View.VISIBLE);
    }
    else
      number.setVisibility(View.INVISIBLE);
  }

  public String getTag()
  {
    return tag;
  }

  /**
   * Inflates the tab layout and picks its background from the selection state given at
   * construction. It then fills the badge and installs the view as the tab's indicator. For
   * example, a bundle with number 3 shows "3", while number 0 or no bundle leaves the badge
   * invisible.
   */
  public void createIndicator(Context context, TabHost.TabSpec tabSpec)
  {
    indicatorView = LayoutInflater.from(context).inflate(LayoutRes.tab, null);
    ImageView icon = (ImageView)indicatorView.
        findViewById(ViewIds.tab_icon);
    TextView number = (TextView)indicatorView.findViewById(ViewIds.tab_text);

    if (selected)
      indicatorView.setBackgroundResource(getSelectedBackground());
    else
      indicatorView.setBackgroundResource(getNormalBackground());
    
    // the badge is only shown for a non-zero count
    if (args != null) {
      int number_count = args.getInt("number", 0);
      if (number_count == 0)
        number.setVisibility(View.INVISIBLE);
      else {
        number.setText(Integer.toString(number_count));
        number.setVisibility(View.VISIBLE);
      }
    }
    else
      number.setVisibility(View.INVISIBLE);
    tabSpec.setIndicator(indicatorView);
  }

  public Bundle getArgs()
  {
    return args;
  }

  public Integer getNormalBackground()
  {
    return normalBackground;
  }

  public Integer getSelectedBackground()
  {
    return selectedBackground;
  }

  /**
   * Selection state fixed at construction; it only chooses the first background in
   * createIndicator.
   */
  final private boolean selected;
}
