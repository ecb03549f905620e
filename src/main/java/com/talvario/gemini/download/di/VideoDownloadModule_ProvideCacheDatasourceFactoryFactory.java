/*
 * Produces the CacheDataSource.Factory from a Context, the Configuration and a SimpleCache, passed
 * to the module in that order. The media3 DownloadManager provider in this package takes this type
 * as input, so a null result fails here, at the check, rather than inside that provider.
 */
package com.talvario.gemini.download.di;

import android.content.Context;

import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.SimpleCache;

import com.talvario.sdk.types.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class VideoDownloadModule_ProvideCacheDatasourceFactoryFactory implements Factory<CacheDataSource.Factory> {
  public static CacheDataSource.Factory provideCacheDatasourceFactory(VideoDownloadModule instance,
      Context context, Configuration configuration, SimpleCache simpleCache) {
    return Preconditions.checkNotNullFromProvides(instance.provideCacheDatasourceFactory(context, configuration, simpleCache));
  }
}
