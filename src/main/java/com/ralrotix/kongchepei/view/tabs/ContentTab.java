/*
 * A tab item whose content is always a new TabContentView built from the given context; the
 * indicator and stored values come from TabItem.
 */
package com.ralrotix.kongchepei.view.tabs;

import android.content.Context;
import android.os.Bundle;
import android.widget.TabHost;

public class ContentTab extends TabItem
{
  public ContentTab(String tag, Integer normalBackground, Integer selectedBackground,
                    Class tabClass, boolean isSelected, Bundle args)
  {
    super(tag, normalBackground, selectedBackground, tabClass, isSelected, args);
  }

  @Override public void setContent(Context context, TabHost.TabSpec tabSpec)
  {
    tabSpec.setContent(new TabContentView(context));
  }
}
