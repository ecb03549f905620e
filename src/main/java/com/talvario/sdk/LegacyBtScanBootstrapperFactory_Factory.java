/*
 * Dagger factory for LegacyBtScanBootstrapperFactory built from three providers. Each get call
 * resolves the env, tag environment and scheduler providers in that order and returns a new
 * instance. create wraps the providers in a factory, and newInstance builds directly from
 * already-resolved values.
 */
package com.talvario.sdk;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LegacyBtScanBootstrapperFactory_Factory implements Factory<LegacyBtScanBootstrapperFactory> {
  private final Provider<CoreEnv> envProvider;

  private final Provider<TagEnv> tagEnvProvider;

  private final Provider<BtScan8WorkScheduler> schedulerProvider;

  public LegacyBtScanBootstrapperFactory_Factory(Provider<CoreEnv> envProvider,
      Provider<TagEnv> tagEnvProvider, Provider<BtScan8WorkScheduler> schedulerProvider) {
    this.envProvider = envProvider;
    this.tagEnvProvider = tagEnvProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LegacyBtScanBootstrapperFactory get() {
    // Nothing is cached, so each get may receive different dependency objects if the providers are
    // not scoped.
    return newInstance(envProvider.get(), tagEnvProvider.get(), schedulerProvider.get());
  }

  public static LegacyBtScanBootstrapperFactory_Factory create(Provider<CoreEnv> envProvider,
      Provider<TagEnv> tagEnvProvider, Provider<BtScan8WorkScheduler> schedulerProvider) {
    return new LegacyBtScanBootstrapperFactory_Factory(envProvider, tagEnvProvider, schedulerProvider);
  }

  public static LegacyBtScanBootstrapperFactory newInstance(CoreEnv env, TagEnv tagEnv,
      BtScan8WorkScheduler scheduler) {
    return new LegacyBtScanBootstrapperFactory(env, tagEnv, scheduler);
  }
}
