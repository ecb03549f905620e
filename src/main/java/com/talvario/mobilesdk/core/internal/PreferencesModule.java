/*
 * Returns a SharedPreferences for the given Context from CoreStorageModule and fails with
 * NullPointerException if that call yields null. The class is abstract, so only its static method
 * is usable.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PreferencesModule implements Factory {
  public static SharedPreferences providePreferences(Context context) {
    return (SharedPreferences)Preconditions.checkNotNullFromProvides(CoreStorageModule.INSTANCE.getDriveWellPreferences(context));
  }
}
