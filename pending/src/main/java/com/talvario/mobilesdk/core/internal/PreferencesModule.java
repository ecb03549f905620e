package com.talvario.mobilesdk.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesModule implements ya.c_2 {
  /**
   * Reads the core preferences file. SecondaryPreferencesModule has the same SharedPreferences
   * type, so the compiler cannot catch the two being swapped.
   */
  public static SharedPreferences providePreferences(Context context) {
    return (SharedPreferences)ya.e_2.d(CoreStorageModule.instance.getCorePreferences(context));
  }
}
