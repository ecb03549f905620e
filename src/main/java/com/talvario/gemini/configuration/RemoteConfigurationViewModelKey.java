package com.talvario.gemini.configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the view model's class name, checked to be non-null.
 */
public abstract class RemoteConfigurationViewModelKey implements Factory {
    /**
     * The key comes from viewModelClassName, so a rename only needs that method changed.
     */
    public static String resolveViewModelKey() {
        return (String) Preconditions.checkNotNullFromProvides(RemoteConfigurationViewModelName.viewModelClassName());
    }
}
