/*
 * Builds a CoreProfileDataStore from four inputs: a Context, a SecretsProvider, a
 * SharedPreferences and a Configuration. get() resolves each provider and passes the results to
 * SdkModule.Companion.provideCoreProfileDataStore. All four are resolved eagerly, before the
 * module method runs, and a null result is turned into an exception.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvario.sdk.CoreProfileDataStore;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.Configuration;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideCoreProfileDataStoreFactory implements Factory<CoreProfileDataStore> {

    private final Provider<Context> context;
    private final Provider<Configuration> configuration;
    private final Provider<SharedPreferences> preferences;
    private final Provider<SecretsProvider> secretsProvider;

    /**
     * Parameters arrive as context, secrets, preferences, configuration, but the fields are
     * declared in another order, so match this signature when calling.
     */
    public SdkModule_Companion_ProvideCoreProfileDataStoreFactory(Provider<Context> contextProvider, Provider<SecretsProvider> secretsProviderProvider, Provider<SharedPreferences> preferencesProvider, Provider<Configuration> configurationProvider) {
        this.context = contextProvider;
        this.secretsProvider = secretsProviderProvider;
        this.preferences = preferencesProvider;
        this.configuration = configurationProvider;
    }

    public static SdkModule_Companion_ProvideCoreProfileDataStoreFactory create(Provider<Context> contextProvider, Provider<SecretsProvider> secretsProviderProvider, Provider<SharedPreferences> preferencesProvider, Provider<Configuration> configurationProvider) {
        return new SdkModule_Companion_ProvideCoreProfileDataStoreFactory(contextProvider, secretsProviderProvider, preferencesProvider, configurationProvider);
    }

    public static CoreProfileDataStore provideCoreProfileDataStore(Context context, SecretsProvider secretsProvider, SharedPreferences sharedPreferences, Configuration configuration) {
        CoreProfileDataStore provideCoreProfileDataStore = SdkModule.Companion.provideCoreProfileDataStore(context, secretsProvider, sharedPreferences, configuration);
        Preconditions.checkNotNullFromProvides(provideCoreProfileDataStore);
        return provideCoreProfileDataStore;
    }

    @Override // javax.inject.Provider
    public CoreProfileDataStore get() {
        // Arguments are evaluated left to right, so if any provider throws while resolving, the
        // later providers and the module method are never reached.
        return provideCoreProfileDataStore(this.context.get(), this.secretsProvider.get(), this.preferences.get(), this.configuration.get());
    }
}
