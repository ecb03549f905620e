/*
 * Static bridge that asks the module for its AnalyticsManagerHolder. checkNotNullFromProvides
 * turns a null result into a NullPointerException instead of handing null to dependents.
 */
package com.talvario.gemini.download.di;

import app.analytics.AnalyticsManagerHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManagerHolder> {
  public static AnalyticsManagerHolder provideAnalyticsManager(VideoDownloadModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsManager());
  }
}
