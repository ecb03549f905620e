/*
 * Hilt entry point in the fragment component that BaseSettingsFragment.inject calls to inject a
 * SettingsFragment.
 */
package com.talvario.gemini.ui.settings;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface SettingsFragmentInjector {
    void inject(SettingsFragment fragment);
}
