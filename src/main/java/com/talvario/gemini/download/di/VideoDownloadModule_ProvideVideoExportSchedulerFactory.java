/*
 * Creates the VideoExportWorkerScheduler from the IncidentSharingDAO and a WorkManager, the type
 * the work-manager factory here supplies. The scheduler then goes into the
 * IncidentVideoExportManagerImp provider, and a null result throws NullPointerException.
 */
package com.talvario.gemini.download.di;

import androidx.work.WorkManager;

import com.talvario.gemini.download.io.IncidentSharingDAO;
import com.talvario.gemini.download.workflow.VideoExportWorkerScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoExportSchedulerFactory implements Factory<VideoExportWorkerScheduler> {
  public static VideoExportWorkerScheduler provideVideoExportScheduler(VideoDownloadModule instance,
      IncidentSharingDAO dao, WorkManager workManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoExportScheduler(dao, workManager));
  }
}
