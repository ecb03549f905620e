/*
 * Builds a CacheDataSource by handing the given SimpleCache to the module. The module's result is
 * returned only when it is non-null; otherwise Dagger's provider check throws.
 */
package com.talvario.gemini.download.di;

import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideCacheDatasourceFactory implements Factory<CacheDataSource> {
  public static CacheDataSource provideCacheDatasource(VideoDownloadModule instance, SimpleCache simpleCache) {
    return Preconditions.checkNotNullFromProvides(instance.provideCacheDatasource(simpleCache));
  }
}
