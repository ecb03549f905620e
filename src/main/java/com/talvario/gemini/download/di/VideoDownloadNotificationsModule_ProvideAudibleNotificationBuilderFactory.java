package com.talvario.gemini.download.di;

import android.app.Notification;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadNotificationsModule_ProvideAudibleNotificationBuilderFactory implements Factory<Notification.Builder> {
  /**
   * This is one of five Notification.Builder bindings of the same type; the notifier receives each
   * by its qualifier's name.
   */
  public static Notification.Builder provideAudibleNotificationBuilder(
      VideoDownloadNotificationsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudibleNotificationBuilder(context));
  }
}
