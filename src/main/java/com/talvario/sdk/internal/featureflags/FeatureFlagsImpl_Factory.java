/*
 * Creates FeatureFlagsImpl objects for dependency injection from a single InternalConfigExtensions
 * provider. Each get call resolves the provider again and constructs a new instance via
 * newInstance.
 */
package com.talvario.sdk.internal.featureflags;

import com.talvario.sdk.InternalConfigExtensions;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FeatureFlagsImpl_Factory implements Factory<FeatureFlagsImpl> {
  private final Provider<InternalConfigExtensions> extensionsProvider;

  public FeatureFlagsImpl_Factory(Provider<InternalConfigExtensions> extensionsProvider) {
    this.extensionsProvider = extensionsProvider;
  }

  @Override
  public FeatureFlagsImpl get() {
    return newInstance(extensionsProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the parameterless factories, which share one
   * holder instance.
   */
  public static FeatureFlagsImpl_Factory create(
      Provider<InternalConfigExtensions> extensionsProvider) {
    return new FeatureFlagsImpl_Factory(extensionsProvider);
  }

  public static FeatureFlagsImpl newInstance(InternalConfigExtensions extensions) {
    return new FeatureFlagsImpl(extensions);
  }
}
