/*
 * Dagger factory that assembles a TickFileUploaderImpl from a DispatcherProvider, a SessionStore2,
 * a FileProcessor and a NetworkErrorExtractor, all fetched on each get() call.
 */
package app.sensing;

import app.sensing.NetworkErrorExtractor;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ReportUploaderProvider implements Factory {
  public final Provider dispatcherProvider;

  public final Provider reportFileStoreProvider;

  public final Provider reportUploadAPIProvider;

  public final Provider userIdStoreProvider;

  public ReportUploaderProvider(Provider dispatcherProvider,
      Provider reportFileStoreProvider,
      Provider reportUploadAPIProvider,
      Provider userIdStoreProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.reportFileStoreProvider = reportFileStoreProvider;
    this.reportUploadAPIProvider = reportUploadAPIProvider;
    this.userIdStoreProvider = userIdStoreProvider;
  }

  @Override
  public final Object get() {
    // reportUploadAPIProvider has to supply a FileProcessor and userIdStoreProvider a
    // NetworkErrorExtractor, otherwise the cast throws ClassCastException.
    return new TickFileUploaderImpl((DispatcherProvider) dispatcherProvider.get(), (SessionStore2) reportFileStoreProvider.get(), (FileProcessor) reportUploadAPIProvider.get(), (NetworkErrorExtractor) userIdStoreProvider.get());
  }

}
