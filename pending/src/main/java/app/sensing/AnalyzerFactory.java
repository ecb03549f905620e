package app.sensing;

/**
 * Builds a new TickFileProcessor on each get(), resolving all four providers.
 */
public final class AnalyzerFactory implements ya.c_2 {
  public final nb.a_2 primaryStoreProvider;

  public final nb.a_2 secondaryStoreProvider;

  public final nb.a_2 processingStepProvider;

  public final nb.a_2 tickFileFilterProvider;

  public AnalyzerFactory(nb.a_2 primaryStoreProvider, nb.a_2 secondaryStoreProvider,
      nb.a_2 processingStepProvider, nb.a_2 tickFileFilterProvider) {
    this.primaryStoreProvider = primaryStoreProvider;
    this.secondaryStoreProvider = secondaryStoreProvider;
    this.processingStepProvider = processingStepProvider;
    this.tickFileFilterProvider = tickFileFilterProvider;
  }

  /**
   * Both stores share the type PreferenceStore, so swapping primary and secondary still compiles
   * but changes behaviour. The filter provider's value must be a BatchWriter.
   */
  @Override
  public final Object get() {
    return new TickFileProcessor((PreferenceStore) primaryStoreProvider.get(),
        (PreferenceStore) secondaryStoreProvider.get(),
        (ProcessingStep) processingStepProvider.get(), (BatchWriter) tickFileFilterProvider.get());
  }
}
