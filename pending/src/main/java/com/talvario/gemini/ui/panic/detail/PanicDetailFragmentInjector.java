/*
 * Static setter that stores a media cache data source factory in a panic detail fragment's
 * cacheFactory field.
 */
package com.talvario.gemini.ui.panic.detail;

import androidx.media3.datasource.cache.CacheDataSource;

public abstract class PanicDetailFragmentInjector {
    public static void injectCache(PanicDetailFragment instance, CacheDataSource.Factory arg1) {
        instance.cacheFactory = arg1;
    }
}
