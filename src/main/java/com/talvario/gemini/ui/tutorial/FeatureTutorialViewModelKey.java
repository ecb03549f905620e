package com.talvario.gemini.ui.tutorial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FeatureTutorialViewModelKey implements Factory {
  /**
   * Provides the view model's class name as its binding key.
   */
  public static String getBindingKey() {
    // Throws NullPointerException on a null name; the constant string is never null, so it passes
    // through unchanged.
    return Preconditions.checkNotNullFromProvides(FeatureTutorialViewModelName.getClassName());
  }
}
