// Stand-in for com.crittercism.app.AppInfo of the Crittercism SDK: the running application's label
// and screen metrics.
package com.crittercism.app;

import android.app.ActivityThread;
import android.app.Application;

import ui.metrics.Dimensions;

public class AppInfo {
    public static String getAppName() {
        Application app = ActivityThread.currentApplication();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public static Dimensions getDimensions() {
        return new Dimensions(ActivityThread.currentApplication().getResources().getDisplayMetrics());
    }
}
