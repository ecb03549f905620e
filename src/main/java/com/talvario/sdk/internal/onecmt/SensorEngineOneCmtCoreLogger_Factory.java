/*
 * Supplies SensorEngineOneCmtCoreLogger objects, which take no constructor arguments; get
 * constructs a new logger on every call.
 */
package com.talvario.sdk.internal.onecmt;

import dagger.internal.Factory;

public final class SensorEngineOneCmtCoreLogger_Factory implements Factory<SensorEngineOneCmtCoreLogger> {
  @Override
  public SensorEngineOneCmtCoreLogger get() {
    return newInstance();
  }

  public static SensorEngineOneCmtCoreLogger_Factory create() {
    return SingletonHolder.INSTANCE;
  }

  public static SensorEngineOneCmtCoreLogger newInstance() {
    return new SensorEngineOneCmtCoreLogger();
  }

  /**
   * Uses the holder class idiom: INSTANCE is built the first time create touches this class, and
   * never again.
   */
  private static final class SingletonHolder {
    private static final SensorEngineOneCmtCoreLogger_Factory INSTANCE = new SensorEngineOneCmtCoreLogger_Factory();
  }
}
