/*
 * Asks the module for the VideoExportConfig, given a Context and the Configuration. Both the
 * SimpleCache provider and the IncidentVideoExportManagerImp provider take this config; a null
 * return fails the provider check.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import com.talvario.gemini.download.VideoExportConfig;
import com.talvario.sdk.types.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoDownloadConfigFactory implements Factory<VideoExportConfig> {
  public static VideoExportConfig provideVideoDownloadConfig(VideoDownloadModule instance,
      Context context, Configuration configuration) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoDownloadConfig(context, configuration));
  }
}
