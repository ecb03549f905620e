/*
 * Creates the SimpleCache from the VideoExportConfig and a DatabaseProvider. The CacheDataSource
 * provider, the CacheDataSource.Factory provider and the media3 DownloadManager provider all take
 * a SimpleCache, so each of them waits on this binding.
 */
package com.talvario.gemini.download.di;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;

import com.talvario.gemini.download.VideoExportConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideSimpleCacheFactory implements Factory<SimpleCache> {
  public static SimpleCache provideSimpleCache(VideoDownloadModule instance, VideoExportConfig config,
      DatabaseProvider databaseProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideSimpleCache(config, databaseProvider));
  }
}
