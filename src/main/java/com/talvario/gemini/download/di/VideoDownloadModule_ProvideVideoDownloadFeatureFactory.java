/*
 * Exposes an IncidentVideoExportManagerImp under the IncidentVideoExportManager type. The module
 * receives the implementation built by the Imp provider and returns the value bound to the
 * interface, after the usual null check.
 */
package com.talvario.gemini.download.di;

import com.talvario.gemini.download.IncidentVideoExportManager;
import com.talvario.gemini.download.IncidentVideoExportManagerImp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoDownloadFeatureFactory implements Factory<IncidentVideoExportManager> {
  public static IncidentVideoExportManager provideVideoDownloadFeature(VideoDownloadModule instance,
      IncidentVideoExportManagerImp manager) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoDownloadFeature(manager));
  }
}
