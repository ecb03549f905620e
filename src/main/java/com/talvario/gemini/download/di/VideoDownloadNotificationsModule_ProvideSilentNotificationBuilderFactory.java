/*
 * Returns the module's Notification.Builder for a Context after the null check. Its type matches
 * the other builder factories here, so only the binding tells it apart.
 */
package com.talvario.gemini.download.di;

import android.app.Notification;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadNotificationsModule_ProvideSilentNotificationBuilderFactory implements Factory<Notification.Builder> {
  public static Notification.Builder provideSilentNotificationBuilder(
      VideoDownloadNotificationsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSilentNotificationBuilder(context));
  }
}
