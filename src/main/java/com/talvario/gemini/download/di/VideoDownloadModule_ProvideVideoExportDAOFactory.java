/*
 * Asks the module for the IncidentSharingDAO, given only a Context. The scheduler, cleanup and
 * manager-implementation providers in this package all take this DAO type.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import com.talvario.gemini.download.io.IncidentSharingDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideVideoExportDAOFactory implements Factory<IncidentSharingDAO> {
  public static IncidentSharingDAO provideVideoExportDAO(VideoDownloadModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoExportDAO(context));
  }
}
