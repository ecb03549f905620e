package com.talvario.gemini.configuration;

/**
 * Provides the fully-qualified class name of the remote configuration view model.
 */
public abstract class RemoteConfigurationViewModelName {
    public static String viewModelClassName()  {
        // Must match the view model's fully-qualified name; the compiler does not check this.
        return "com.talvario.gemini.configuration.RemoteConfigurationViewModel";
    }
}
