/*
 * Dagger factory for InstallIdDao. get() fetches the CoreDatabase, and provideDatabaseDao passes
 * it to DatabaseModule.provideEventDao, throwing on a null result. RepositoryFactory takes a
 * provider of this InstallIdDao type as its first dependency.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.database.CoreDatabase;
import com.talvario.mobilesdk.core.internal.database.InstallIdDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreDatabaseDatabaseFactory implements Factory<InstallIdDao> {
  private final Provider<CoreDatabase> databaseProvider;

  public CoreDatabaseDatabaseFactory(Provider<CoreDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InstallIdDao get() {
    return provideDatabaseDao(databaseProvider.get());
  }

  public static InstallIdDao provideDatabaseDao(CoreDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideEventDao(database));
  }
}
