package app.sensing;

/**
 * Both writes take the continuation as the last argument and return Object.
 */
public interface RecordWriter {

    Object insertRecord(TickFilePurgeJob tickFilePurgeJob, kotlin.coroutines.d_2 continuation);

    Object insertBatch(xb.l function, kotlin.coroutines.d_2 continuation);
}
