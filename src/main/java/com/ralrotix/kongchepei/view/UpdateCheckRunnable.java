/*
 * Posted from onCreate; it reads when updates were last checked and starts an AppUpdateTask only
 * if more than 24 hours have passed.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppUpdateTask;
import com.ralrotix.kongchepei.common.SharedPrefs;

class UpdateCheckRunnable implements Runnable {
   final ImageLoadingActivity activity;

   UpdateCheckRunnable(ImageLoadingActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // The default of 0 means a device with no stored time always runs the check; a time 25 h old
      // is 90,000,000 ms, which is above 86,400,000.
      long lastCheck = SharedPrefs.getLongPref(this.activity, "SP_LAST_UPDTAE_CHECK", 0L);
      // check for updates at most once a day
      if(System.currentTimeMillis() - lastCheck > 86400000L) {
         (new AppUpdateTask(this.activity, true)).execute(new String[0]);
      }

   }
}
