package com.talvario.gemini.ui.panic.detail;

public abstract class PanicDetailFragmentInjector {
    /**
     * Writes the cache factory straight into the fragment's field; arg1 is stored as given, null
     * included.
     */
    public static void injectCache(PanicDetailFragment instance, androidx.media3.datasource.cache.a_2.c_2 arg1) {
        instance.cacheFactory = arg1;
    }
}
