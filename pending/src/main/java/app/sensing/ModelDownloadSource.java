package app.sensing;

/**
 * Queues and cancels download requests and exposes downloads and errors as flows.
 */
public interface ModelDownloadSource {
  void enqueue(DownloadRequest request);

  void cancel(int id);

  kotlinx.coroutines.flow.c0_2 observeDownloads();

  kotlinx.coroutines.flow.c0_2 observeErrors();
}
