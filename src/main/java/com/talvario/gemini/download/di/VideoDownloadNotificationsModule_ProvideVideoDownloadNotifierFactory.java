/*
 * Builds the VideoExportStatusNotifier from a Context, the NotificationManager, five
 * Notification.Builder instances, a CoroutineScope, the ActivityHolder and the
 * VideoDownloadAnalytics. The module receives every argument in exactly the order it arrives here,
 * and its result passes Dagger's null check before it is returned.
 */
package com.talvario.gemini.download.di;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.talvario.gemini.download.analytics.VideoDownloadAnalytics;
import com.talvario.gemini.download.io.VideoExportStatusNotifier;
import com.talvario.gemini.ui.ActivityHolder;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadNotificationsModule_ProvideVideoDownloadNotifierFactory implements Factory<VideoExportStatusNotifier> {
  public static VideoExportStatusNotifier provideVideoDownloadNotifier(
      VideoDownloadNotificationsModule instance, Context context, NotificationManager notificationManager,
      Notification.Builder firstBuilder, Notification.Builder secondBuilder, Notification.Builder thirdBuilder,
      Notification.Builder fourthBuilder, Notification.Builder fifthBuilder, CoroutineScope scope,
      ActivityHolder activityHolder, VideoDownloadAnalytics analytics) {
    // The five builders share one type, so only their position tells them apart: swapping two of
    // these arguments would still compile but would hand the module the wrong builder.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoDownloadNotifier(context, notificationManager, firstBuilder, secondBuilder, thirdBuilder, fourthBuilder, fifthBuilder, scope, activityHolder, analytics));
  }
}
