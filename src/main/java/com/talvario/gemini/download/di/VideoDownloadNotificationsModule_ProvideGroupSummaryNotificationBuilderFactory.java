/*
 * Asks the module for a Notification.Builder built from a Context. A null result throws, and the
 * shared Notification.Builder type does not by itself mark this as the summary builder.
 */
package com.talvario.gemini.download.di;

import android.app.Notification;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadNotificationsModule_ProvideGroupSummaryNotificationBuilderFactory implements Factory<Notification.Builder> {
  public static Notification.Builder provideGroupSummaryNotificationBuilder(
      VideoDownloadNotificationsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideGroupSummaryNotificationBuilder(context));
  }
}
