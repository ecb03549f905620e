/*
 * Supplies a SharedPreferences from SdkModule.Companion.provideSpSharedPrefs, using a Context
 * resolved from the injected provider. Its sibling factory in this package yields the same type
 * through provideSpPersistedSharedPrefs, so the two must not be swapped.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideSpSharedPrefsFactory implements Factory<SharedPreferences> {

    private final Provider<Context> context;

    public SdkModule_Companion_ProvideSpSharedPrefsFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    public static SdkModule_Companion_ProvideSpSharedPrefsFactory create(Provider<Context> contextProvider) {
        return new SdkModule_Companion_ProvideSpSharedPrefsFactory(contextProvider);
    }

    public static SharedPreferences provideSpSharedPrefs(Context context) {
        SharedPreferences provideSpSharedPrefs = SdkModule.Companion.provideSpSharedPrefs(context);
        // A null result is turned into an exception before it can be returned.
        Preconditions.checkNotNullFromProvides(provideSpSharedPrefs);
        return provideSpSharedPrefs;
    }

    @Override // javax.inject.Provider
    public SharedPreferences get() {
        // Each get() resolves the context and repeats the module call.
        return provideSpSharedPrefs(this.context.get());
    }
}
