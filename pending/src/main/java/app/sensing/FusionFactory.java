package app.sensing;

/**
 * Builds a new TickUploadCoordinator on each get().
 */
public final class FusionFactory implements ya.c_2 {
  public final nb.a_2 suspendReaderProvider;

  public final nb.a_2 eventStreamProvider;

  public final nb.a_2 dataSinkProvider;

  public FusionFactory(nb.a_2 suspendReaderProvider, nb.a_2 eventStreamProvider,
      nb.a_2 dataSinkProvider) {
    this.suspendReaderProvider = suspendReaderProvider;
    this.eventStreamProvider = eventStreamProvider;
    this.dataSinkProvider = dataSinkProvider;
  }

  /**
   * All three providers are resolved at call time. Arguments are positional: reader first, then
   * event stream, then sink.
   */
  @Override
  public final Object get() {
    return new TickUploadCoordinator((SuspendReader) suspendReaderProvider.get(),
        (EventStream) eventStreamProvider.get(), (DataSink) dataSinkProvider.get());
  }
}
