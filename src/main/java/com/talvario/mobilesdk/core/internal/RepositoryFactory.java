/*
 * Dagger factory that builds a new DefaultIdentityRepository on each get(). It reads the
 * InstallIdDao and DeviceIdStore providers in the constructor's parameter order. Unlike the
 * provide-style factories, it calls the constructor directly, with no null check on the result.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.database.InstallIdDao;
import com.talvario.mobilesdk.core.internal.repository.DefaultIdentityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<DefaultIdentityRepository> {
  private final Provider<InstallIdDao> databaseProvider;

  private final Provider<DeviceIdStore> daoProvider;

  public RepositoryFactory(Provider<InstallIdDao> databaseProvider,
      Provider<DeviceIdStore> daoProvider) {
    this.databaseProvider = databaseProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public DefaultIdentityRepository get() {
    InstallIdDao installIdDao = databaseProvider.get();
    DeviceIdStore deviceIdStore = daoProvider.get();
    return new DefaultIdentityRepository(installIdDao, deviceIdStore);
  }
}
