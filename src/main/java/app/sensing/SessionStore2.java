package app.sensing;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * These are Kotlin suspend functions seen from Java, so each one ends with a Continuation.
 * The tick file manager: it aggregates the filter engine's tick files into upload archives
 * and hands them out under its lock. The uploader, the purger and the rotator call the same
 * operations under the names of the defaults below.
 */
public interface SessionStore2 {
  Object aggregateTickFiles(Continuation continuation);

  <T> Object aggregateTickFilesWith(TickFilesBlock<T> block, Continuation<? super T> continuation);

  Object processUploadedTickFiles(UploadBatchCollector batch, Continuation continuation);

  default Object sync(Continuation continuation) {
    return aggregateTickFiles(continuation);
  }

  default Object processBatches(UploadBatchCollector batch, Continuation continuation) {
    return processUploadedTickFiles(batch, continuation);
  }

  default <T> Object withTickFiles(TickFilesBlock<T> block, Continuation<? super T> continuation) {
    return aggregateTickFilesWith(block, continuation);
  }

  default <T> Object checkFiles(TickFilesBlock<T> block, Continuation<? super T> continuation) {
    return aggregateTickFilesWith(block, continuation);
  }

  default <T> Object process(TickFilesBlock<T> block, Continuation<? super T> continuation) {
    return aggregateTickFilesWith(block, continuation);
  }
}
