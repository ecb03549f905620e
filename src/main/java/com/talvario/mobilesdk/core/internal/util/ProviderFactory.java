/*
 * Supplies one shared, stateless Dagger factory whose get method creates a new
 * DefaultLocaleProvider on every call.
 */
package com.talvario.mobilesdk.core.internal.util;

import com.talvario.mobilesdk.core.internal.DefaultLocaleProvider;
import dagger.internal.Factory;

public final class ProviderFactory implements Factory {
    public abstract static class SingletonHolder {
        /**
         * The JVM initializes this holder, and with it the single instance, when getInstance is
         * first called.
         */
        private static final ProviderFactory INSTANCE = new ProviderFactory();

        public static ProviderFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ProviderFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public final Object get() {
        return new DefaultLocaleProvider();
    }
}
