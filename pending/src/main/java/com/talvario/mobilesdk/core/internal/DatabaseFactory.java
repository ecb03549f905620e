package com.talvario.mobilesdk.core.internal;

import android.content.Context;

import com.talvario.mobilesdk.core.internal.database.CoreDatabase;

/**
 * Opens CoreDatabase through DatabaseModule using the Context the provider supplies.
 */
public final class DatabaseFactory implements ya.c_2 {
  private final nb.a_2 contextProvider;

  public DatabaseFactory(nb.a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoreDatabase get() {
    return provideDatabase((Context) contextProvider.get());
  }

  /**
   * Static so it can be called without a factory instance.
   */
  public static CoreDatabase provideDatabase(Context context) {
    return (CoreDatabase) ya.e_2.d(DatabaseModule.instance.provideDatabase(context));
  }
}
