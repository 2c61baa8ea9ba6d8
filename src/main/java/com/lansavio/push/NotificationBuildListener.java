/*
 * Callback through which a finished Notification is handed over.
 */
package com.lansavio.push;

import android.app.Notification;

public interface NotificationBuildListener {
    void onNotificationReady(Notification notification);
}
