/*
 * Supplies NoOpBtPersistentScanState objects, which need no dependencies. create always returns
 * the one shared factory held in InstanceHolder, while get still builds a new state object on
 * every call.
 */
package com.talvario.sdk.btpersistentscan;

import dagger.internal.Factory;

public final class NoOpBtPersistentScanState_Factory implements Factory {
  @Override
  public NoOpBtPersistentScanState get() {
    return newInstance();
  }

  public static NoOpBtPersistentScanState_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpBtPersistentScanState newInstance() {
    return new NoOpBtPersistentScanState();
  }

  /**
   * The JVM initializes INSTANCE only when create first touches this nested class, and class
   * initialization runs once under the JVM's own locking.
   */
  private static final class InstanceHolder {
    private static final NoOpBtPersistentScanState_Factory INSTANCE = new NoOpBtPersistentScanState_Factory();
  }
}
