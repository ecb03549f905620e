/*
 * Dagger factory that builds a new TickFileProcessor on every get() from four freshly resolved
 * providers. Two of them both yield PreferenceStore values, so swapping primary and secondary
 * would swap the processor's first two arguments without any type error.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyzerFactory implements Factory {
  public final Provider primaryStoreProvider;

  public final Provider secondaryStoreProvider;

  public final Provider processingStepProvider;

  public final Provider tickFileFilterProvider;

  public AnalyzerFactory(Provider primaryStoreProvider, Provider secondaryStoreProvider,
      Provider processingStepProvider, Provider tickFileFilterProvider) {
    this.primaryStoreProvider = primaryStoreProvider;
    this.secondaryStoreProvider = secondaryStoreProvider;
    this.processingStepProvider = processingStepProvider;
    this.tickFileFilterProvider = tickFileFilterProvider;
  }

  @Override
  public final Object get() {
    // The tick file filter provider's value is cast to BatchWriter; any other type throws
    // ClassCastException here.
    return new TickFileProcessor((PreferenceStore) primaryStoreProvider.get(),
        (PreferenceStore) secondaryStoreProvider.get(),
        (ProcessingStep) processingStepProvider.get(), (BatchWriter) tickFileFilterProvider.get());
  }
}
