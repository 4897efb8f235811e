/*
 * Keeps one process-wide NotificationCompat.Builder that any code can store and later fetch.
 * Nothing is stored until setNotificationCompatBuilderInstance runs, so the getter returns null
 * before that.
 */
package com.jd.heakthy.hncm.patient.push;

import androidx.core.app.NotificationCompat;

public final class GlobalNotificationBuilder {
  private GlobalNotificationBuilder() {
  }

  private static NotificationCompat.Builder sGlobalNotificationCompatBuilder;

  public static void setNotificationCompatBuilderInstance(NotificationCompat.Builder builder) {
    sGlobalNotificationCompatBuilder = builder;
  }

  public static NotificationCompat.Builder getNotificationCompatBuilderInstance() {
    return sGlobalNotificationCompatBuilder;
  }
}
