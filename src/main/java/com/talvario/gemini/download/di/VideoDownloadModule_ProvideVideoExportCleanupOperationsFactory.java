/*
 * Creates VideoExportCleanupOperations from the IncidentSharingDAO and the
 * CMTExoplayerDownloadManager, so it resolves after both of those providers. The result is then
 * passed into the IncidentVideoExportManagerImp provider; null results throw.
 */
package com.talvario.gemini.download.di;

import com.talvario.gemini.download.io.CMTExoplayerDownloadManager;
import com.talvario.gemini.download.io.IncidentSharingDAO;
import com.talvario.gemini.download.io.VideoExportCleanupOperations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoExportCleanupOperationsFactory implements Factory<VideoExportCleanupOperations> {
  public static VideoExportCleanupOperations provideVideoExportCleanupOperations(
      VideoDownloadModule instance, IncidentSharingDAO dao, CMTExoplayerDownloadManager downloadManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoExportCleanupOperations(dao, downloadManager));
  }
}
