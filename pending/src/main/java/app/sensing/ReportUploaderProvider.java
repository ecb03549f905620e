package app.sensing;

import app.core.NetworkErrorExtractor;

public final class ReportUploaderProvider implements ya.c_2 {
  public final nb.a_2 dispatcherProvider;

  public final nb.a_2 reportFileStoreProvider;

  public final nb.a_2 reportUploadAPIProvider;

  public final nb.a_2 userIdStoreProvider;

  public ReportUploaderProvider(nb.a_2 dispatcherProvider,
      nb.a_2 reportFileStoreProvider,
      nb.a_2 reportUploadAPIProvider,
      nb.a_2 userIdStoreProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.reportFileStoreProvider = reportFileStoreProvider;
    this.reportUploadAPIProvider = reportUploadAPIProvider;
    this.userIdStoreProvider = userIdStoreProvider;
  }

  @Override
  public final Object get() {
    // Argument order must match the constructor: reportUploadAPIProvider supplies the
    // FileProcessor and userIdStoreProvider the NetworkErrorExtractor. A new uploader is built per
    // call.
    return new TickFileUploaderImpl((DispatcherProvider) dispatcherProvider.get(), (SessionStore2) reportFileStoreProvider.get(), (FileProcessor) reportUploadAPIProvider.get(), (NetworkErrorExtractor) userIdStoreProvider.get());
  }

}
