package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.tuplewriter.TupleSink;

import nb.a_2;

import ya.c_2;

/**
 * Builds TupleWriterImpl from four providers. Each get call resolves them again and returns a new
 * instance.
 */
public final class TupleWriterImpl_Factory implements c_2 {
  private final a_2 extensionsProvider;

  private final a_2 sinkProvider;

  private final a_2 contextProvider;

  private final a_2 factoryProvider;

  public TupleWriterImpl_Factory(a_2 extensionsProvider,
      a_2 sinkProvider, a_2 contextProvider,
      a_2 factoryProvider) {
    this.extensionsProvider = extensionsProvider;
    this.sinkProvider = sinkProvider;
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public TupleWriterImpl get() {
    // Each provider must supply the type cast here, or get fails with ClassCastException.
    return newInstance((InternalConfigExtensions) extensionsProvider.get(), (TupleSink) sinkProvider.get(),
        (Context) contextProvider.get(), (ConfigTupleFactory) factoryProvider.get());
  }

  public static TupleWriterImpl_Factory create(
      a_2 extensionsProvider, a_2 sinkProvider,
      a_2 contextProvider, a_2 factoryProvider) {
    return new TupleWriterImpl_Factory(extensionsProvider, sinkProvider, contextProvider, factoryProvider);
  }

  /**
   * Constructs directly from already resolved values, without the providers.
   */
  public static TupleWriterImpl newInstance(InternalConfigExtensions extensions, TupleSink sink,
      Context context, ConfigTupleFactory factory) {
    return new TupleWriterImpl(extensions, sink, context, factory);
  }
}
