/*
 * Hilt entry point in the activity component declaring injectInstallGeminiActivity, which takes an
 * InstallGeminiActivity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface InstallGeminiInjector {
     void injectInstallGeminiActivity(com.talvario.gemini.InstallGeminiActivity activity);
}
