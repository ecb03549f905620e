package app.sensing;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Both methods take a Continuation as their last argument, in Kotlin suspend style.
 */
public interface SensorBatchUploader {
  Object flushPending(final Continuation continuation);

  Object uploadBatch(final List batch, final Continuation continuation);
}
