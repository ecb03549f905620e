package com.talvario.sdk.internal.engine;

import com.talvario.mobilesdk.core.internal.FlowSource;

import nb.a_2;

import ya.c_2;

/**
 * Holds the time source and filter engine providers; neither is resolved until get() runs.
 */
public final class ServerTimeUpdaterImpl_Factory implements c_2<ServerTimeUpdaterImpl> {
  private final a_2<FlowSource> timeSourceProvider;

  private final a_2<FilterEngineInterface> filterEngineProvider;

  public ServerTimeUpdaterImpl_Factory(a_2<FlowSource> timeSourceProvider,
      a_2<FilterEngineInterface> filterEngineProvider) {
    this.timeSourceProvider = timeSourceProvider;
    this.filterEngineProvider = filterEngineProvider;
  }

  @Override
  public ServerTimeUpdaterImpl get() {
    // Every call resolves both providers again and returns a new ServerTimeUpdaterImpl.
    return newInstance(timeSourceProvider.get(), filterEngineProvider.get());
  }

  public static ServerTimeUpdaterImpl_Factory create(a_2<FlowSource> timeSourceProvider,
      a_2<FilterEngineInterface> filterEngineProvider) {
    return new ServerTimeUpdaterImpl_Factory(timeSourceProvider, filterEngineProvider);
  }

  /**
   * Arguments reach the constructor in the same order: time source, then filter engine.
   */
  public static ServerTimeUpdaterImpl newInstance(FlowSource timeSource,
      FilterEngineInterface filterEngine) {
    return new ServerTimeUpdaterImpl(timeSource, filterEngine);
  }
}
