/*
 * Dagger Factory that builds a TupleWriterImpl from four injected providers. get() reads each
 * provider and passes the values through newInstance, which calls the constructor directly. create
 * wraps the providers, and newInstance can also be called with ready values.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.tuplewriter.TupleSink;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TupleWriterImpl_Factory implements Factory {
  /**
   * Providers are raw types, so get() casts each value to the constructor's parameter type.
   */
  private final Provider extensionsProvider;

  private final Provider sinkProvider;

  private final Provider contextProvider;

  private final Provider factoryProvider;

  public TupleWriterImpl_Factory(Provider extensionsProvider,
      Provider sinkProvider, Provider contextProvider,
      Provider factoryProvider) {
    this.extensionsProvider = extensionsProvider;
    this.sinkProvider = sinkProvider;
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public TupleWriterImpl get() {
    return newInstance((InternalConfigExtensions) extensionsProvider.get(), (TupleSink) sinkProvider.get(),
        (Context) contextProvider.get(), (ConfigTupleFactory) factoryProvider.get());
  }

  public static TupleWriterImpl_Factory create(
      Provider extensionsProvider, Provider sinkProvider,
      Provider contextProvider, Provider factoryProvider) {
    return new TupleWriterImpl_Factory(extensionsProvider, sinkProvider, contextProvider, factoryProvider);
  }

  public static TupleWriterImpl newInstance(InternalConfigExtensions extensions, TupleSink sink,
      Context context, ConfigTupleFactory factory) {
    return new TupleWriterImpl(extensions, sink, context, factory);
  }
}
