/*
 * Forwards a tap on any view it is attached to into DispatcherAboutCompany.startCamera, passing
 * the tapped view along.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

  final DispatcherAboutCompany company;

  CameraClickListener(DispatcherAboutCompany company) {
    this.company = company;
  }

  @Override
  public void onClick(View v) {
    company.startCamera(v);
  }

}
