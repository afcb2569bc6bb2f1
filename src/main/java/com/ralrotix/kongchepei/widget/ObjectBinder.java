/*
 * Base for binders that receive an object through setObject and are then asked to refresh.
 */
package com.ralrotix.kongchepei.widget;

import com.ralrotix.kongchepei.model.JFObject;

abstract class ObjectBinder
{
  public abstract void refresh();
  
  public void setObject(JFObject object) { this.object = object; }
  private JFObject object;
}
