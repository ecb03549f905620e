package com.talvario.sdk.internal.featureflags;

import com.talvario.sdk.InternalConfigExtensions;

import nb.a_2;

import ya.c_2;

/**
 * Wraps one InternalConfigExtensions provider and leaves it unresolved until get().
 */
public final class FeatureFlagsImpl_Factory implements c_2<FeatureFlagsImpl> {
  private final a_2<InternalConfigExtensions> extensionsProvider;

  public FeatureFlagsImpl_Factory(a_2<InternalConfigExtensions> extensionsProvider) {
    this.extensionsProvider = extensionsProvider;
  }

  @Override
  public FeatureFlagsImpl get() {
    // Extensions are resolved on every call, so each FeatureFlagsImpl gets whatever the provider
    // returns at that moment.
    return newInstance(extensionsProvider.get());
  }

  public static FeatureFlagsImpl_Factory create(
      a_2<InternalConfigExtensions> extensionsProvider) {
    return new FeatureFlagsImpl_Factory(extensionsProvider);
  }

  public static FeatureFlagsImpl newInstance(InternalConfigExtensions extensions) {
    return new FeatureFlagsImpl(extensions);
  }
}
