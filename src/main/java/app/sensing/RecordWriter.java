/*
 * Runs a BatchJob<T> through one of two Continuation-based methods, one for a single record and
 * one for a batch, both in the shape of a Kotlin suspend function.
 */
package app.sensing;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface RecordWriter {

    <T> Object insertRecord(BatchJob<T> tickFilePurgeJob, Continuation<? super T> continuation);

    <T> Object insertBatch(BatchJob<T> function, Continuation<? super T> continuation);
}
