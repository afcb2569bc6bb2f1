package com.ralrotix.kongchepei.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.ralrotix.kongchepei.RawRes;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.SharedPrefs;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;

/**
 * Posts push messages as system notifications. Every call uses the same id, so a new notification
 * replaces the previous one and does not stack.
 */
public class NotificationHelper {
    private final int notificationId = 1;
    private final NotificationManager notificationManager;
    private final Context context;

    NotificationHelper(Context context) {
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public void showNotification(PushMessage msg) {
        // use the application icon as notification icon
        Integer iconResId = context.getApplicationInfo().icon;

        // The small icon is the application icon, so no separate notification drawable is needed.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context).setSmallIcon(iconResId)
                .setContentTitle(msg.getTitle()).setContentText(msg.getMessage());
        // Creates an Intent for the Activity
        Intent resultIntent = new Intent(this.context, AppConfig.getLaunchActivity());

        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(this.context);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(AppConfig.getLoginActivity());

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // FLAG_UPDATE_CURRENT with a fixed request code means the single pending intent is reused
        // and refreshed on each call.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // Builds the notification and issues it.
        Notification notification = mBuilder.getNotification();
        // Sound is on unless the preference has been switched off; when it is off, only vibration
        // remains.
        boolean soundEnabled = SharedPrefs.getBooleanPref(context, "SP_SOUND_ENABLED", true);
        if (soundEnabled == true) {
            if (msg instanceof JFPublishFreightMessage) {
                // Freight publication messages play a bundled raw sound resource addressed by
                // package name and resource id; every other message gets the default sound.
                Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + RawRes.freight_notify);
                notification.sound = sound;
            } else {
                // play default sound
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        }

        // also vibrate
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Reusing the constant id overwrites any notification still showing.
        notificationManager.notify(notificationId, notification);
    }
}
