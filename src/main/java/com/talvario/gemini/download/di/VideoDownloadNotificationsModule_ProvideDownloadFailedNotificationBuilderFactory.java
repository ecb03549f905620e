/*
 * Hands the Context to the module and returns its Notification.Builder, throwing if the module
 * gives back null. The type is shared with the other builder factories in this package.
 */
package com.talvario.gemini.download.di;

import android.app.Notification;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadNotificationsModule_ProvideDownloadFailedNotificationBuilderFactory implements Factory<Notification.Builder> {
  public static Notification.Builder provideDownloadFailedNotificationBuilder(
      VideoDownloadNotificationsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadFailedNotificationBuilder(context));
  }
}
