/*
 * Builds VideoDownloadAnalytics from an AnalyticsManagerHolder, the type the analytics-manager
 * factory here supplies. The analytics object is in turn an input of the notifier provider. A null
 * result throws.
 */
package com.talvario.gemini.download.di;

import app.analytics.AnalyticsManagerHolder;

import com.talvario.gemini.download.analytics.VideoDownloadAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoDownloadAnalyticsFactory implements Factory<VideoDownloadAnalytics> {
  public static VideoDownloadAnalytics provideVideoDownloadAnalytics(VideoDownloadModule instance,
      AnalyticsManagerHolder analyticsManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoDownloadAnalytics(analyticsManager));
  }
}
