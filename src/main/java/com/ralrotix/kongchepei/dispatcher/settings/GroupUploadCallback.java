package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.image.PhotoUploadListener;

/**
 * 
 * Invoked when a photo upload finishes; closes the activity after the last one.
 * 
 */

class GroupUploadCallback implements PhotoUploadListener {

  final DispatcherUserDetailActivity activity;

  GroupUploadCallback(DispatcherUserDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onUploadResult(boolean succeed, String message) {
    
    // Every result counts, success or failure. The activity closes only when the count reaches
    // exactly zero.
    this.activity.pendingUploads--;
    if (this.activity.pendingUploads == 0) {
      this.activity.finish();
    }

  }

}
