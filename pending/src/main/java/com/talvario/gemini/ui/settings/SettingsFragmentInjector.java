package com.talvario.gemini.ui.settings;

/**
 * BaseSettingsFragment casts the generated component to this type to inject a SettingsFragment.
 */
public interface SettingsFragmentInjector {
    void inject(SettingsFragment fragment);
}
