/*
 * Returns the Notification.Builder that the module builds from a Context, checked for null.
 * Several factories here return this same type, so the return type alone does not identify this
 * builder.
 */
package com.talvario.gemini.download.di;

import android.app.Notification;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadNotificationsModule_ProvideDownloadCompleteNotificationBuilderFactory implements Factory<Notification.Builder> {
  public static Notification.Builder provideDownloadCompleteNotificationBuilder(
      VideoDownloadNotificationsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadCompleteNotificationBuilder(context));
  }
}
