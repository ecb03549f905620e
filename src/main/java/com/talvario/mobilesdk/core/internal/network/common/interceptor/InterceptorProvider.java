/*
 * Supplies one shared, stateless Dagger factory whose get method creates ServerErrorInterceptor
 * objects; callers reach the factory through getInstance.
 */
package com.talvario.mobilesdk.core.internal.network.common.interceptor;

import dagger.internal.Factory;

public final class InterceptorProvider implements Factory {
    public abstract static class SingletonHolder {
        private static final InterceptorProvider INSTANCE = new InterceptorProvider();

        public static InterceptorProvider getInstance() {
            return INSTANCE;
        }
    }

    public static InterceptorProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public final Object get() {
        // Each call builds a new interceptor, so none is cached or shared between callers.
        return new ServerErrorInterceptor();
    }
}
