package com.talvario.gemini.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ClearLocalStorageViewModelKey implements Factory {
  /**
   * Provides the view model's class name as its binding key.
   */
  public static String getBindingKey() {
    // Throws NullPointerException on null, which this constant never is.
    return Preconditions.checkNotNullFromProvides(ClearLocalStorageViewModelName.getClassName());
  }
}
