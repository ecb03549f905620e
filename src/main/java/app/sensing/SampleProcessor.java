package app.sensing;

import kotlin.coroutines.Continuation;

/**
 * Continuation-passing signature: the return is the result or the coroutine suspension marker.
 */
public interface SampleProcessor {
    Object process(RecordingConfiguration recordingConfig, Continuation continuation);
}
