/*
 * Dagger factory that builds InternalConfigExtensionsImpl from a Context provider. get asks the
 * provider for a Context and builds a new instance on every call; newInstance builds one directly
 * from a given Context.
 */
package com.talvario.sdk;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InternalConfigExtensionsImpl_Factory implements Factory<InternalConfigExtensionsImpl> {
  private final Provider<Context> contextProvider;

  public InternalConfigExtensionsImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InternalConfigExtensionsImpl get() {
    return newInstance(contextProvider.get());
  }

  public static InternalConfigExtensionsImpl_Factory create(Provider<Context> contextProvider) {
    return new InternalConfigExtensionsImpl_Factory(contextProvider);
  }

  public static InternalConfigExtensionsImpl newInstance(Context context) {
    return new InternalConfigExtensionsImpl(context);
  }
}
