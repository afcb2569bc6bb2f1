/*
 * Routes a long press to DispatcherAboutCompany.startCamera with the pressed view; returning true
 * marks the event consumed.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

class CameraLongClickListener implements View.OnLongClickListener {

  final DispatcherAboutCompany company;

  CameraLongClickListener(DispatcherAboutCompany company) {
    this.company = company;
  }

  @Override
  public boolean onLongClick(View v) {
    company.startCamera(v);
    return true;
  }

}
