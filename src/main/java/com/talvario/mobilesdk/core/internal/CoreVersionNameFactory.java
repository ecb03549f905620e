package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * The core's own version name, the default SDK part of the user agent.
 */
public final class CoreVersionNameFactory implements Factory<String> {
  static final String VERSION_NAME = "1.0.0";

  private static final CoreVersionNameFactory INSTANCE = new CoreVersionNameFactory();

  public static CoreVersionNameFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public String get() {
    return VERSION_NAME;
  }
}
