/*
 * Static setter that stores a CameraPreferences in a SettingsFragment's cameraPreferences field,
 * replacing any earlier value.
 */
package com.talvario.gemini.ui.settings;

import preferences.CameraPreferences;

public abstract class SettingsInjection {
    public static void injectFragment(SettingsFragment fragment,
                                      CameraPreferences preferences) {
        fragment.cameraPreferences = preferences;
    }
}
