package app.sensing;

import java.util.Map;

/**
 * Catches any pipeline exceptions
 */
public final class PipelineExceptionHandler extends kotlin.coroutines.a_2 implements kotlinx.coroutines.h0_2 {

    public PipelineExceptionHandler(kotlinx.coroutines.h0_2.a_2 key) {
        super(key);
    }

    @Override
    public final void handleException(kotlin.coroutines.g_2 context, Throwable exception) {
        Class<Pipeline> source = Pipeline.class;
        Map attributes = kotlin.collections.j0_2.i();
        // Logs at ERROR level with an empty attribute map and Pipeline as the source. The
        // exception is only logged, not rethrown.
        LogHelper.log(source, "this::class.java.simpleName", LogLevel.ERROR, "Pipeline error occurred", attributes, exception);
    }
}
