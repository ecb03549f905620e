/*
 * Returns a second SharedPreferences for a Context from CoreStorageModule.getPersistedPreferences,
 * and a null result raises NullPointerException. Being abstract, the class offers only this static
 * method.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SecondaryPreferencesModule implements Factory {
  public static SharedPreferences providePreferences(Context context) {
    return (SharedPreferences)Preconditions.checkNotNullFromProvides(CoreStorageModule.INSTANCE.getPersistedPreferences(context));
  }
}
