package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * Shared factory of the stateless ApiLoggerFactory; each get() returns a new one.
 */
public final class ApiLoggerFactory_Factory implements Factory<ApiLoggerFactory> {
  private static final ApiLoggerFactory_Factory INSTANCE = new ApiLoggerFactory_Factory();

  public static ApiLoggerFactory_Factory create() {
    return INSTANCE;
  }

  @Override
  public ApiLoggerFactory get() {
    return new ApiLoggerFactory();
  }
}
