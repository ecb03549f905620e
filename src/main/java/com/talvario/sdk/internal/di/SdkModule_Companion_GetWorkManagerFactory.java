/*
 * Supplies a WorkManager by resolving a Context from its provider and passing it to
 * SdkModule.Companion.getWorkManager. Callers that already hold a Context can use the static
 * getWorkManager and skip the provider, while get() first resolves the context and then does the
 * same.
 */
package com.talvario.sdk.internal.di;

import android.content.Context;

import androidx.work.WorkManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_GetWorkManagerFactory implements Factory<WorkManager> {

    private final Provider<Context> context;

    public SdkModule_Companion_GetWorkManagerFactory(Provider<Context> contextProvider) {
        this.context = contextProvider;
    }

    public static SdkModule_Companion_GetWorkManagerFactory create(Provider<Context> contextProvider) {
        return new SdkModule_Companion_GetWorkManagerFactory(contextProvider);
    }

    public static WorkManager getWorkManager(Context context) {
        WorkManager workManager = SdkModule.Companion.getWorkManager(context);
        // checkNotNullFromProvides throws when the module returns null, so a null WorkManager
        // never reaches an injection site.
        Preconditions.checkNotNullFromProvides(workManager);
        return workManager;
    }

    @Override // javax.inject.Provider
    public WorkManager get() {
        return getWorkManager(this.context.get());
    }
}
