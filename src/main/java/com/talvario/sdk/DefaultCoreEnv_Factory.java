/*
 * Dagger factory that resolves the context provider on each get() and constructs a DefaultCoreEnv
 * from it, so no environment is shared between injections.
 */
package com.talvario.sdk;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DefaultCoreEnv; every get() builds a new environment around the context.
 */
public final class DefaultCoreEnv_Factory implements Factory<DefaultCoreEnv> {
  private final Provider<Context> contextProvider;

  public DefaultCoreEnv_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultCoreEnv get() {
    return newInstance(contextProvider.get());
  }

  public static DefaultCoreEnv_Factory create(Provider<Context> contextProvider) {
    return new DefaultCoreEnv_Factory(contextProvider);
  }

  /**
   * Used by get(); also builds an env directly from a context.
   */
  public static DefaultCoreEnv newInstance(Context context) {
    return new DefaultCoreEnv(context);
  }
}
