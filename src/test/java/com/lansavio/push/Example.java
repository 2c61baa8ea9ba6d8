/*
 * Builds a big text notification with one button through PBNotificationIntent under Robolectric,
 * posts it to the notification manager and prints its title, texts and action titles.
 */
package com.lansavio.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Plays the app that receives a push message: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // Registers android.app.Activity with MAIN and LAUNCHER in the shadow package manager, so
        // the notification's content intent has a launcher activity to point at.
        final Context context = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(context, "android.app.Activity");
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        final NotificationManager manager = context.getSystemService(NotificationManager.class);
        PBNotificationIntent intent = new PBNotificationIntent();
        // The listener posts under id 1, and it is the only notification posted here, so
        // getAllNotifications holds it at index 0.
        intent.setNotificationBuildListener(new NotificationBuildListener() {
            @Override
            public void onNotificationReady(Notification notification) {
                manager.notify(1, notification);
            }
        });

        // All values are strings: BigTextStyle turns the style on, and the three button1 keys give
        // one action titled Open that opens android.app.Activity with the ic_launcher drawable.
        Bundle data = new Bundle();
        data.putString("BigTextStyle", "true");
        data.putString("bigText", "Doors open at seven; the first talk starts at half past.");
        data.putString("button1Action", "android.app.Activity");
        data.putString("button1Icon", "ic_launcher");
        data.putString("button1Title", "Open");
        // The app label goes in as the title and the last argument as the short text.
        intent.buildNotification(context, data, PBNotificationIntent.getApplicationName(context), "Tonight's meetup");

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        System.out.println("title:    " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        System.out.println("text:     " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        System.out.println("big text: " + notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        for (Notification.Action action : notification.actions) {
            System.out.println("action:   " + action.title);
        }
    }
}
