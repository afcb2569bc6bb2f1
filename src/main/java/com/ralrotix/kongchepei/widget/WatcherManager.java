/*
 * Pushes one object to every registered binder in list order: each binder first receives it
 * through setObject and then has refresh called.
 */
package com.ralrotix.kongchepei.widget;

import com.ralrotix.kongchepei.model.JFObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WatcherManager
{
  public WatcherManager()
  {
    binders = new ArrayList<>();
  }
  
  public void dispatch(JFObject object)
  {
    Iterator iter = binders.iterator();
    ObjectBinder binder;
    while (iter.hasNext()) {
      binder = (ObjectBinder)iter.next();
      binder.setObject(object);
      binder.refresh();
    }
  }
  
  /**
   * Raw list; dispatch casts each element to ObjectBinder.
   */
  private List binders;
}
