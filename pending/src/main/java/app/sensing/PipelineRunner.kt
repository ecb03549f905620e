package app.sensing

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class PipelineRunner(
    private val recordingManager: LocationSource,
    private val collectorManager: CollectorHub,
    private val processorManager: ProcessorGroups,
    private val dispatcherProvider: CoroutineDispatchers,
    private val engineConfiguration: InternalEngineConfiguration,
) : SampleProcessor {
    override suspend fun process(options: RecordingConfiguration) {
        // Failures are logged instead of propagated; cancellation is ignored.
        try {
            // Cancellation from kotlinx is java.util.concurrent.CancellationException, so the
            // check below keeps normal cancellation out of the warning log.
            withContext(dispatcherProvider.mainDispatcher) {
                this@withContext.runPipeline(options)
            }
        } catch (e: Throwable) {
            if (e !is CancellationException) TaggedLogger.warn(
                this::class.java.simpleName,
                "Pipeline run failure",
                emptyMap(),
                e
            )
        }
    }

}
