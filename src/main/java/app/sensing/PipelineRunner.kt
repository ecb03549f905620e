package app.sensing

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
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

    /**
     * Runs the pipelines the engine's mode calls for. The Northwind (TrueMotion) mode runs the
     * state machine's pipeline ("B": the primary collectors through the short chain, or through
     * the full one where the filter engine's sensors are collected on the Java side) and, with
     * DUAL or UNIFIED detection, the tuples' pipeline ("C": the secondary collectors into the
     * filter engine). The OneCmt mode runs the raw sensors and location tuples into the filter
     * engine and the sensor flow ("OneCmt"). Each state the recording manager enters configures
     * every collector and processor of them.
     */
    private fun CoroutineScope.runPipeline(options: RecordingConfiguration) {
        val pipelines = ArrayList<Pipeline>()
        if (engineConfiguration.sensorEngineMode == EngineMode.TrueMotionMode) {
            pipelines.add(
                Pipeline(
                    "B",
                    collectorManager.primaryCollectors,
                    if (options.javaSideFeSensorCollection) processorManager.fullChain else processorManager.shortChain,
                )
            )
            if (options.pipelineConfig != DetectionMode.B) {
                pipelines.add(Pipeline("C", collectorManager.secondaryCollectors, processorManager.filterChain))
            }
        }
        if (engineConfiguration.sensorEngineMode is EngineMode.OneCmtMode) {
            pipelines.add(Pipeline("OneCmt", collectorManager.tertiaryCollectors, processorManager.locationChain))
        }
        // A collector or processor shared by several pipelines is configured once.
        val collectors = pipelines.flatMapTo(LinkedHashSet()) { it.collectors }
        val processors = pipelines.flatMapTo(LinkedHashSet()) { it.processors }
        launch {
            recordingManager.states().collect { state ->
                @Suppress("UNCHECKED_CAST")
                val collectorConfigs = state.collectorConfigurations as Set<CollectorConfig>
                collectors.forEach { collectorManager.applyConfig(it as DataCollector<CollectorConfig>, collectorConfigs) }
                processors.forEach { ProcessorGroups.applyConfig(it, state.processorConfigurations) }
            }
        }
        pipelines.forEach { pipeline -> launch { pipeline.runPipeline() } }
    }
}
