/*
 * Dagger factory for DeviceIdStore. get() fetches the CoreDatabase, and provideDao hands it to
 * DatabaseModule.provideConfigDao, throwing if that returns null. RepositoryFactory takes a
 * provider of this same DeviceIdStore type.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.database.CoreDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreDatabaseDaoFactory implements Factory<DeviceIdStore> {
  private final Provider<CoreDatabase> databaseProvider;

  public CoreDatabaseDaoFactory(Provider<CoreDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DeviceIdStore get() {
    return provideDao(databaseProvider.get());
  }

  public static DeviceIdStore provideDao(CoreDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideConfigDao(database));
  }
}
