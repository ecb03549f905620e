package app.sensing;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Both writes take the continuation as the last argument and return Object.
 */
public interface RecordWriter {

    Object insertRecord(TickFilePurgeJob tickFilePurgeJob, Continuation continuation);

    Object insertBatch(Function1 function, Continuation continuation);
}
