/*
 * Coroutine exception handler that logs any uncaught exception at ERROR level under the Pipeline
 * class, with no extra attributes, and does not rethrow it.
 */
package app.sensing;

import java.util.Map;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlin.collections.MapsKt;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

/**
 * Catches any pipeline exceptions
 */
public final class PipelineExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Coroutines look the handler up by CoroutineExceptionHandler.Key, so passing that key
     * registers this element as the handler.
     */
    public PipelineExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        Class<Pipeline> source = Pipeline.class;
        Map attributes = MapsKt.emptyMap();
        LogHelper.log(source, "this::class.java.simpleName", LogLevel.ERROR, "Pipeline error occurred", attributes, exception);
    }
}
