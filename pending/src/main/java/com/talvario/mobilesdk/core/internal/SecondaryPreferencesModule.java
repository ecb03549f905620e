package com.talvario.mobilesdk.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SecondaryPreferencesModule implements ya.c_2 {
  /**
   * Reads the persisted preferences file, not the core one from PreferencesModule.
   */
  public static SharedPreferences providePreferences(Context context) {
    return (SharedPreferences)ya.e_2.d(CoreStorageModule.instance.getPersistedPreferences(context));
  }
}
