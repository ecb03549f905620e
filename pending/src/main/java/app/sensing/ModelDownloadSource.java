/*
 * Queues downloads, cancels them by id, and exposes downloads and errors as shared flows.
 */
package app.sensing;

import kotlinx.coroutines.flow.SharedFlow;

public interface ModelDownloadSource {
  void enqueue(DownloadRequest request);

  void cancel(int id);

  SharedFlow observeDownloads();

  SharedFlow observeErrors();
}
