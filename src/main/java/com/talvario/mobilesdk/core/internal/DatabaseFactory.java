/*
 * Provides the CoreDatabase by forwarding the Context from its provider to
 * DatabaseModule.provideDatabase. The static method can be used without a factory instance, and a
 * null result raises NullPointerException via checkNotNullFromProvides.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.Context;

import com.talvario.mobilesdk.core.internal.database.CoreDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class DatabaseFactory implements Factory {
  private final Provider contextProvider;

  public DatabaseFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoreDatabase get() {
    return provideDatabase((Context) contextProvider.get());
  }

  public static CoreDatabase provideDatabase(Context context) {
    return (CoreDatabase) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
