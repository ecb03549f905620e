/*
 * Dagger factory whose get() resolves a SuspendReader, an EventStream and a DataSink, in that
 * order, and passes them into a new TickUploadCoordinator.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FusionFactory implements Factory {
  public final Provider suspendReaderProvider;

  public final Provider eventStreamProvider;

  public final Provider dataSinkProvider;

  public FusionFactory(Provider suspendReaderProvider, Provider eventStreamProvider,
      Provider dataSinkProvider) {
    this.suspendReaderProvider = suspendReaderProvider;
    this.eventStreamProvider = eventStreamProvider;
    this.dataSinkProvider = dataSinkProvider;
  }

  @Override
  public final Object get() {
    // Each call builds a separate coordinator, and the providers are queried again every time.
    return new TickUploadCoordinator((SuspendReader) suspendReaderProvider.get(),
        (EventStream) eventStreamProvider.get(), (DataSink) dataSinkProvider.get());
  }
}
