/*
 * Follows a fix from LocationProvider.start to storage. start launches JFBaiduClientService, and
 * creating that service schedules a repeating alarm aimed at JFBaiduPlaceUpdateService. Given the
 * LocationClient fix, the update service stores it as the provider's last location and on the
 * user, then sends the update broadcast. The test creates each service itself from the intents it
 * finds, in place of the system starting them.
 */
package com.ralrotix.kongchepei.location.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import testsupport.Accounts;
import testsupport.FreshProcessApplication;
import testsupport.StandInRule;

/**
 * The location service the splash starts schedules the update service, which takes the
 * Baidu fix, stores it where the readers look and broadcasts the update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class LocationUpdateTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noFix()
    {
        // The fix set on LocationClient is static, so it is cleared after each test.
        LocationClient.setLocation(null);
    }

    /**
     * True if any broadcast sent so far carries the given action.
     */
    private boolean broadcast(String action)
    {
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (action.equals(i.getAction()))
                return true;
        return false;
    }

    @Test
    public void scheduledUpdateStoresAndBroadcastsTheFix()
    {
        // The signed-up user is kept to check that the fix is also written onto it.
        JFUser me = Accounts.signUp(JFUserDispatcher.class, "SP13800138017");
        LocationProvider.getInstance().start(app);
        Intent client = shadowOf(app).getNextStartedService();
        assertEquals(JFBaiduClientService.class.getName(), client.getComponent().getClassName());
        // Robolectric does not run started services, so the client service is created by hand from
        // the recorded intent; creating it is what schedules the alarm checked next.
        Robolectric.buildService(JFBaiduClientService.class, client).create();

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every AppConfig.sessionTimeout milliseconds, and the saved intent of
        // its PendingIntent names the update service.
        assertEquals((long) AppConfig.sessionTimeout, alarm.getIntervalMs());
        Intent update = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(JFBaiduPlaceUpdateService.class.getName(), update.getComponent().getClassName());

        LocationClient.setLocation(new double[] { 31.2304, 121.4737 });
        // Calling onStartCommand with the alarm's intent does what the alarm firing would, with
        // the fix at 31.2304, 121.4737.
        Robolectric.buildService(JFBaiduPlaceUpdateService.class, update).create().get().onStartCommand(update, 0, 1);

        // runs the main looper only up to the broadcast: its receiver LocationTaskReceiver lists the
        // pending location requests through a where-clause built around hidden strings
        for (int i = 0; i < 50 && !broadcast("kongchepei.INTENT_UPDATE_USER_LOCATION"); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(broadcast("kongchepei.INTENT_UPDATE_USER_LOCATION"));
        JFGeoLocation stored = LocationProvider.getInstance().getLastLocation();
        assertEquals(31.2304, stored.getLatitude(), 1e-6);
        assertEquals(121.4737, stored.getLongitude(), 1e-6);
        assertEquals(31.2304, me.getLocation().getLatitude(), 1e-6);
    }
}
