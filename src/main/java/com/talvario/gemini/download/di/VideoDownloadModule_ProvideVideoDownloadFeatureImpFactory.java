/*
 * Assembles the IncidentVideoExportManagerImp from a CoroutineScope, the IncidentSharingDAO, the
 * VideoExportConfig, the VideoExportWorkerScheduler and the VideoExportCleanupOperations, which
 * the module receives in that order. Each of these types is also produced by a factory in this
 * package, so all five resolve before this one. A null from the module throws here.
 */
package com.talvario.gemini.download.di;

import com.talvario.gemini.download.IncidentVideoExportManagerImp;
import com.talvario.gemini.download.VideoExportConfig;
import com.talvario.gemini.download.io.IncidentSharingDAO;
import com.talvario.gemini.download.io.VideoExportCleanupOperations;
import com.talvario.gemini.download.workflow.VideoExportWorkerScheduler;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoDownloadFeatureImpFactory implements Factory<IncidentVideoExportManagerImp> {
  public static IncidentVideoExportManagerImp provideVideoDownloadFeatureImp(
      VideoDownloadModule instance, CoroutineScope scope, IncidentSharingDAO dao,
      VideoExportConfig config, VideoExportWorkerScheduler scheduler, VideoExportCleanupOperations cleanupOperations) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoDownloadFeatureImp(scope, dao, config, scheduler, cleanupOperations));
  }
}
