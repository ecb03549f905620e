/*
 * Suspend operations named fetch, fetchAll, clear and count, each returning through its
 * continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendDataSource {
  Object fetch(Continuation completion);

  Object fetchAll(Continuation completion);

  Object clear(Continuation completion);

  Object count(Continuation completion);
}
