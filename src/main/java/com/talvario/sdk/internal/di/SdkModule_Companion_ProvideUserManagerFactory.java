/*
 * Supplies the SDK's own com.talvario.sdk.UserManager, as imported here, not the platform class of
 * that name. It resolves a Context and passes it to SdkModule.Companion.provideUserManager.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;

import com.talvario.sdk.UserManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_ProvideUserManagerFactory implements Factory<UserManager> {

    private final Provider<Context> context;

    public SdkModule_Companion_ProvideUserManagerFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    public static SdkModule_Companion_ProvideUserManagerFactory create(Provider<Context> contextProvider) {
        return new SdkModule_Companion_ProvideUserManagerFactory(contextProvider);
    }

    public static UserManager provideUserManager(Context context) {
        UserManager provideUserManager = SdkModule.Companion.provideUserManager(context);
        // Throws if the module returns null, so UserManager is never injected as null.
        Preconditions.checkNotNullFromProvides(provideUserManager);
        return provideUserManager;
    }

    @Override // javax.inject.Provider
    public UserManager get() {
        // The context provider is consulted on every call, and no instance is kept here.
        return provideUserManager(this.context.get());
    }
}
