/*
 * Hilt entry point in the activity component; FeatureTutorialActivityBase casts its component to
 * this type to inject.
 */
package com.talvario.gemini.ui.tutorial;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface NewFeatureTutorialsActivityInjector {
  void injectActivity(NewFeatureTutorialsActivity activity);
}
