/*
 * Supplies ServerTimeUpdaterImpl objects to dependency injection by pairing a FlowSource with a
 * FilterEngineInterface. Each get call asks both providers for a value and builds a new instance
 * through newInstance, and nothing is cached between calls.
 */
package com.talvario.sdk.internal.engine;

import com.talvario.mobilesdk.core.internal.FlowSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServerTimeUpdaterImpl_Factory implements Factory<ServerTimeUpdaterImpl> {
  private final Provider<FlowSource> timeSourceProvider;

  private final Provider<FilterEngineInterface> filterEngineProvider;

  public ServerTimeUpdaterImpl_Factory(Provider<FlowSource> timeSourceProvider,
      Provider<FilterEngineInterface> filterEngineProvider) {
    this.timeSourceProvider = timeSourceProvider;
    this.filterEngineProvider = filterEngineProvider;
  }

  @Override
  public ServerTimeUpdaterImpl get() {
    // The time source is fetched before the filter engine, matching the constructor's parameter
    // order.
    return newInstance(timeSourceProvider.get(), filterEngineProvider.get());
  }

  public static ServerTimeUpdaterImpl_Factory create(Provider<FlowSource> timeSourceProvider,
      Provider<FilterEngineInterface> filterEngineProvider) {
    return new ServerTimeUpdaterImpl_Factory(timeSourceProvider, filterEngineProvider);
  }

  /**
   * Builds an instance directly from dependencies that are already resolved, bypassing the
   * providers.
   */
  public static ServerTimeUpdaterImpl newInstance(FlowSource timeSource,
      FilterEngineInterface filterEngine) {
    return new ServerTimeUpdaterImpl(timeSource, filterEngine);
  }
}
