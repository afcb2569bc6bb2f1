package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

import com.ralrotix.kongchepei.dispatcher.R;

class PhotoSlotClickListener implements View.OnClickListener {

  final DispatcherAboutCompany company;

  PhotoSlotClickListener(DispatcherAboutCompany company) {
    this.company = company;
  }

  @Override
  public void onClick(View v) {
    int i = 0;
    // pick the first free slot, or the first one when all are taken
    for (i = 0; i < 1; i++) {
      if (!company.photoPickers[i].hasImage()) {
        break;
      }
    }
    // With one slot, i ends at 0 when slot 0 is free, or at 1 when it is taken, which falls back
    // to 0.
    if (i == 1) {
      i = 0;
    }
    // Relies on the slot view ids running consecutively from work_photoBtn.
    View camera = company.findViewById(R.id.work_photoBtn + i);
    company.startCamera(camera);
  }

}
