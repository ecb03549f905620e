/*
 * Dagger factory with no dependencies: create returns one shared factory held by InstanceHolder,
 * while get and newInstance each construct a new ForegroundLauncherTriggerReceiver.
 */
package com.talvario.sdk;

import dagger.internal.Factory;

public final class ForegroundLauncherTriggerReceiver_Factory implements Factory {
  @Override
  public ForegroundLauncherTriggerReceiver get() {
    return newInstance();
  }

  public static ForegroundLauncherTriggerReceiver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForegroundLauncherTriggerReceiver newInstance() {
    return new ForegroundLauncherTriggerReceiver();
  }

  private static final class InstanceHolder {
    private static final ForegroundLauncherTriggerReceiver_Factory INSTANCE = new ForegroundLauncherTriggerReceiver_Factory();
  }
}
