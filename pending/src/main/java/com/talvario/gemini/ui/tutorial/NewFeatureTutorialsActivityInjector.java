package com.talvario.gemini.ui.tutorial;

/**
 * The component must implement this, or the cast in injectActivity fails.
 */
public interface NewFeatureTutorialsActivityInjector {
  void injectActivity(NewFeatureTutorialsActivity activity);
}
