/*
 * Supplies a LocalBroadcastManager by resolving a Context from its provider and passing it to
 * SdkModule.Companion.provideLocalBroadcastManager. The static provideLocalBroadcastManager lets a
 * caller that already holds a Context skip the provider.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideLocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {

    private final Provider<Context> context;

    public SdkModule_Companion_ProvideLocalBroadcastManagerFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    public static SdkModule_Companion_ProvideLocalBroadcastManagerFactory create(Provider<Context> contextProvider) {
        return new SdkModule_Companion_ProvideLocalBroadcastManagerFactory(contextProvider);
    }

    public static LocalBroadcastManager provideLocalBroadcastManager(Context context) {
        LocalBroadcastManager provideLocalBroadcastManager = SdkModule.Companion.provideLocalBroadcastManager(context);
        // A null return from the module becomes an exception here rather than a null injected into
        // broadcast senders or receivers.
        Preconditions.checkNotNullFromProvides(provideLocalBroadcastManager);
        return provideLocalBroadcastManager;
    }

    @Override // javax.inject.Provider
    public LocalBroadcastManager get() {
        // Every call resolves the context and calls the module again, with no caching in this
        // class.
        return provideLocalBroadcastManager(this.context.get());
    }
}
