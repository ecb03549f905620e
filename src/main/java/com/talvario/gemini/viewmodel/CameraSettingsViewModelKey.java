package com.talvario.gemini.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CameraSettingsViewModelKey implements Factory {
  /**
   * Provides the view model's class name as its binding key.
   */
  public static String getBindingKey() {
    // Throws NullPointerException on null, which a constant string never is.
    return Preconditions.checkNotNullFromProvides(CameraSettingsViewModelName.getClassName());
  }
}
