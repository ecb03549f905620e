/*
 * Dagger factory that holds one provider per ConfigTupleFactoryImpl constructor argument. create()
 * only wraps the providers without resolving any of them. get() resolves all six at that moment
 * and passes them through newInstance, so every call returns a new ConfigTupleFactoryImpl built
 * from the providers' current values.
 */
package com.talvario.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.types.Configuration;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new ConfigTupleFactoryImpl from the six providers.
 */
public final class ConfigTupleFactoryImpl_Factory implements Factory<ConfigTupleFactoryImpl> {
  /**
   * Kept in constructor-argument order; the two SharedPreferences providers are told apart only by
   * position, so swapping them would swap sp and persistedSp.
   */
  private final Provider<UserManager> userManagerProvider;
  private final Provider<Configuration> configurationProvider;
  private final Provider<SharedPreferences> spProvider;
  private final Provider<SharedPreferences> persistedSpProvider;
  private final Provider<CmsProvider> cmsProvider;
  private final Provider<Context> contextProvider;

  public ConfigTupleFactoryImpl_Factory(Provider<UserManager> userManagerProvider,
      Provider<Configuration> configurationProvider, Provider<SharedPreferences> spProvider,
      Provider<SharedPreferences> persistedSpProvider, Provider<CmsProvider> cmsProvider,
      Provider<Context> contextProvider) {
    this.userManagerProvider = userManagerProvider;
    this.configurationProvider = configurationProvider;
    this.spProvider = spProvider;
    this.persistedSpProvider = persistedSpProvider;
    this.cmsProvider = cmsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigTupleFactoryImpl get() {
    // Providers are resolved on each call in declaration order; nothing is cached here.
    return newInstance(userManagerProvider.get(), configurationProvider.get(), spProvider.get(),
        persistedSpProvider.get(), cmsProvider.get(), contextProvider.get());
  }

  public static ConfigTupleFactoryImpl_Factory create(Provider<UserManager> userManagerProvider,
      Provider<Configuration> configurationProvider, Provider<SharedPreferences> spProvider,
      Provider<SharedPreferences> persistedSpProvider, Provider<CmsProvider> cmsProvider,
      Provider<Context> contextProvider) {
    return new ConfigTupleFactoryImpl_Factory(userManagerProvider, configurationProvider, spProvider,
        persistedSpProvider, cmsProvider, contextProvider);
  }

  /**
   * Builds directly for callers that already hold the values, skipping the providers.
   */
  public static ConfigTupleFactoryImpl newInstance(UserManager userManager, Configuration configuration,
      SharedPreferences sp, SharedPreferences persistedSp, CmsProvider cmsProvider, Context context) {
    return new ConfigTupleFactoryImpl(userManager, configuration, sp, persistedSp, cmsProvider, context);
  }
}
