/*
 * Creates the media3 DownloadManager from a Context, a DatabaseProvider, a SimpleCache and a
 * CacheDataSource.Factory, which the module receives in that order. The last three types are each
 * supplied by a factory in this package. The resulting DownloadManager is in turn an input of the
 * CMTExoplayerDownloadManager provider; a null return throws NullPointerException.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideExoplayerDownloadManagerFactory implements Factory<DownloadManager> {
  public static DownloadManager provideExoplayerDownloadManager(VideoDownloadModule instance,
      Context context, DatabaseProvider databaseProvider, SimpleCache simpleCache,
      CacheDataSource.Factory cacheDataSourceFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideExoplayerDownloadManager(context, databaseProvider, simpleCache, cacheDataSourceFactory));
  }
}
