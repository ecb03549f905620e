/*
 * Supplies the SDK Configuration by resolving a Context and handing it to
 * SdkModule.Companion.provideConfiguration.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;

import com.talvario.sdk.types.Configuration;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideConfigurationFactory implements Factory<Configuration> {

    private final Provider<Context> context;

    public SdkModule_Companion_ProvideConfigurationFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    public static SdkModule_Companion_ProvideConfigurationFactory create(Provider<Context> contextProvider) {
        return new SdkModule_Companion_ProvideConfigurationFactory(contextProvider);
    }

    public static Configuration provideConfiguration(Context context) {
        Configuration provideConfiguration = SdkModule.Companion.provideConfiguration(context);
        // If the module yields null, an exception is thrown here and nothing reaches the classes
        // that depend on Configuration.
        Preconditions.checkNotNullFromProvides(provideConfiguration);
        return provideConfiguration;
    }

    @Override // javax.inject.Provider
    public Configuration get() {
        // This class stores no result, so each get() asks the provider for a context and the
        // module for a Configuration again.
        return provideConfiguration(this.context.get());
    }
}
