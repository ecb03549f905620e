/*
 * Dagger factory for NoOpForegroundServiceLauncher, which takes no dependencies: get(), create()
 * and newInstance() need no providers, and each get() returns a new launcher.
 */
package com.talvario.sdk.internal.service;

import dagger.internal.Factory;

/**
 * Dagger factory for NoOpForegroundServiceLauncher.
 */
public final class NoOpForegroundServiceLauncher_Factory implements Factory<NoOpForegroundServiceLauncher> {
  public NoOpForegroundServiceLauncher_Factory() {
  }

  @Override
  public NoOpForegroundServiceLauncher get() {
    return newInstance();
  }

  public static NoOpForegroundServiceLauncher_Factory create() {
    return new NoOpForegroundServiceLauncher_Factory();
  }

  public static NoOpForegroundServiceLauncher newInstance() {
    return new NoOpForegroundServiceLauncher();
  }
}
