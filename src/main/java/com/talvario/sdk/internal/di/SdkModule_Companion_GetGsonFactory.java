/*
 * Supplies the Gson instance from SdkModule.Companion.getGson, which takes no inputs, so one
 * factory with no state can serve every request.
 */
package com.talvario.sdk.internal.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_Companion_GetGsonFactory implements Factory<Gson> {

    @Override // javax.inject.Provider
    public Gson get() {
        return getGson();
    }

    public static SdkModule_Companion_GetGsonFactory create() {
        // Every call returns the same holder instance, and because it holds nothing, sharing it
        // changes no behaviour.
        return InstanceHolder.INSTANCE;
    }

    public static Gson getGson() {
        Gson gson = SdkModule.Companion.getGson();
        // Throws if the module returned null, so null never passes on as a Gson.
        Preconditions.checkNotNullFromProvides(gson);
        return gson;
    }

    // Holds the shared factory instance, created on first use
    private static final class InstanceHolder {
        private static final SdkModule_Companion_GetGsonFactory INSTANCE = new SdkModule_Companion_GetGsonFactory();
    }
}
