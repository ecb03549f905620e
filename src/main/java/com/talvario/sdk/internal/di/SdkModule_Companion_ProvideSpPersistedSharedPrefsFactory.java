/*
 * Supplies a SharedPreferences from SdkModule.Companion.provideSpPersistedSharedPrefs, using a
 * Context resolved from the injected provider. Another factory in this package also turns a
 * Context into a SharedPreferences through provideSpSharedPrefs, and the two differ only in which
 * module method they call.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideSpPersistedSharedPrefsFactory implements Factory<SharedPreferences> {

    private final Provider<Context> context;

    public SdkModule_Companion_ProvideSpPersistedSharedPrefsFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    public static SdkModule_Companion_ProvideSpPersistedSharedPrefsFactory create(Provider<Context> contextProvider) {
        return new SdkModule_Companion_ProvideSpPersistedSharedPrefsFactory(contextProvider);
    }

    public static SharedPreferences provideSpPersistedSharedPrefs(Context context) {
        SharedPreferences provideSpPersistedSharedPrefs = SdkModule.Companion.provideSpPersistedSharedPrefs(context);
        // Throws when the module returns null, so no null preferences object leaves this factory.
        Preconditions.checkNotNullFromProvides(provideSpPersistedSharedPrefs);
        return provideSpPersistedSharedPrefs;
    }

    @Override // javax.inject.Provider
    public SharedPreferences get() {
        // The context is resolved on each call, and this class keeps no preferences object between
        // calls.
        return provideSpPersistedSharedPrefs(this.context.get());
    }
}
