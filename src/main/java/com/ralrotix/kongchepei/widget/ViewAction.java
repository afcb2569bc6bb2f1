/*
 * Callback that applies one operation to a given view.
 */
package com.ralrotix.kongchepei.widget;

import android.view.View;

public interface ViewAction
{
  public void apply(View view);
}
