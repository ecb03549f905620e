/*
 * Dagger factory for SessionTokenDao. get() fetches the CoreDatabase, and provideSessionTokenDao
 * passes it to DatabaseModule.provideSessionTokenDao, throwing if that returns null. Each call
 * asks DatabaseModule again.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.database.CoreDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionTokenDaoFactory implements Factory<SessionTokenDao> {
  private final Provider<CoreDatabase> databaseProvider;

  public SessionTokenDaoFactory(Provider<CoreDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SessionTokenDao get() {
    return provideSessionTokenDao(databaseProvider.get());
  }

  public static SessionTokenDao provideSessionTokenDao(CoreDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSessionTokenDao(database));
  }
}
