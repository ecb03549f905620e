package com.talvario.gemini.configuration;

/**
 * Provides the view model's class name, checked to be non-null.
 */
public abstract class RemoteConfigurationViewModelKey implements ya.c_2 {
    /**
     * The key comes from viewModelClassName, so a rename only needs that method changed.
     */
    public static String resolveViewModelKey() {
        return (String) ya.e_2.d(RemoteConfigurationViewModelName.viewModelClassName());
    }
}
