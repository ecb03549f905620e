/*
 * Supplies SensorEngineNetworkErrorExtractorImpl objects, which need no dependencies. Only the
 * factory is shared; get still builds a new extractor on each call.
 */
package com.talvario.sdk.internal.onecmt;

import dagger.internal.Factory;

public final class SensorEngineNetworkErrorExtractorImpl_Factory implements Factory<SensorEngineNetworkErrorExtractorImpl> {
  @Override
  public SensorEngineNetworkErrorExtractorImpl get() {
    return newInstance();
  }

  /**
   * Returns one stateless factory, created lazily when SingletonHolder is first loaded; JVM class
   * initialization builds it only once.
   */
  public static SensorEngineNetworkErrorExtractorImpl_Factory create() {
    return SingletonHolder.INSTANCE;
  }

  public static SensorEngineNetworkErrorExtractorImpl newInstance() {
    return new SensorEngineNetworkErrorExtractorImpl();
  }

  private static final class SingletonHolder {
    private static final SensorEngineNetworkErrorExtractorImpl_Factory INSTANCE = new SensorEngineNetworkErrorExtractorImpl_Factory();
  }
}
