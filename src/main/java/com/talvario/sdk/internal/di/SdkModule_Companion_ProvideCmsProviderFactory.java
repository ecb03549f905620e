/*
 * Supplies a CmsProvider, which SdkModule.Companion.provideCmsProvider builds from a Context taken
 * from the injected provider.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;

import com.talvario.sdk.cms.CmsProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideCmsProviderFactory implements Factory<CmsProvider> {

    private final Provider<Context> context;

    public SdkModule_Companion_ProvideCmsProviderFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    public static SdkModule_Companion_ProvideCmsProviderFactory create(Provider<Context> contextProvider) {
        return new SdkModule_Companion_ProvideCmsProviderFactory(contextProvider);
    }

    public static CmsProvider provideCmsProvider(Context context) {
        CmsProvider provideCmsProvider = SdkModule.Companion.provideCmsProvider(context);
        // A null result is rejected with an exception, so code that consumes CmsProvider can rely
        // on a non-null value.
        Preconditions.checkNotNullFromProvides(provideCmsProvider);
        return provideCmsProvider;
    }

    @Override // javax.inject.Provider
    public CmsProvider get() {
        // The context is resolved again on every call, and nothing is cached here, so repeated
        // get() calls repeat the module call.
        return provideCmsProvider(this.context.get());
    }
}
