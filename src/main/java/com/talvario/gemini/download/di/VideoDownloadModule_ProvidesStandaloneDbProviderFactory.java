/*
 * Supplies the media3 DatabaseProvider from a Context. The SimpleCache provider and the media3
 * DownloadManager provider both take a DatabaseProvider, and a null result throws.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvidesStandaloneDbProviderFactory implements Factory<DatabaseProvider> {
  public static DatabaseProvider providesStandaloneDbProvider(VideoDownloadModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesStandaloneDbProvider(context));
  }
}
