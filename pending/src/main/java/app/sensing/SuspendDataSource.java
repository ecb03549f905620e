package app.sensing;

/**
 * All four calls suspend and resume through the given completion continuation.
 */
public interface SuspendDataSource {
  Object fetch(kotlin.coroutines.d_2 completion);

  Object fetchAll(kotlin.coroutines.d_2 completion);

  Object clear(kotlin.coroutines.d_2 completion);

  Object count(kotlin.coroutines.d_2 completion);
}
