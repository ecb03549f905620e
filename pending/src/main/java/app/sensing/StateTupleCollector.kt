/*
 * Builds the pipelines for the current engine mode and recording pipeline config, then starts them
 * in the given scope along with a state listener. Each Pipeline pairs named collectors from
 * stateSource.collector with processors from stateSource.processor. The combined collectors and
 * processors go to a StateCollectionCollector, which receives every state from the recorder's
 * state flow. collect only launches coroutines and returns without waiting for them.
 */
package app.sensing

import app.config.EngineMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StateTupleCollector(
    private val collectedValue: CoroutineScope,
    private val stateSource: PipelineRunner,
    private val mode: RecordingConfiguration
) {
    suspend fun collect() {

        val pipelines = ArrayList<Pipeline>()

        if (stateSource.config.engineMode == EngineMode.TrueMotionMode) {

            // Config values with no branch here add no TrueMotion pipelines; both multi modes also
            // add pipeline "C", pairing secondary collectors with tertiary processors.
            when(mode.pipelineConfig) {
                PipelineConfig.MULTI_CMT_DUAL_MODE -> {
                    pipelines.add(Pipeline("B",
                        stateSource.collector.primaryCollectors.value,
                        stateSource.processor.primaryProcessors.value))
                }
                PipelineConfig.MULTI_CMT_MULTI_MODE -> {
                    pipelines.add(Pipeline("B-dualMode",
                        stateSource.collector.primaryCollectors.value,
                        stateSource.processor.dualModeProcessors.value))
                    pipelines.add(Pipeline("C",
                        stateSource.collector.secondaryCollectors.value,
                        stateSource.processor.tertiaryProcessors.value))
                }
                PipelineConfig.MULTI_CMT_UNIFIED_MODE -> {
                    pipelines.add(Pipeline("B-unified",
                        stateSource.collector.primaryCollectors.value,
                        stateSource.processor.unifiedProcessors.value))
                    pipelines.add(Pipeline("C",
                        stateSource.collector.secondaryCollectors.value,
                        stateSource.processor.tertiaryProcessors.value))
                }
            }
        }

        // This is a separate if rather than an else, so the OneCmt pipeline is added independently
        // of the TrueMotion branch.
        if (stateSource.config.engineMode is EngineMode.OneCmtMode) {
            pipelines.add(Pipeline("OneCmt",
                stateSource.collector.tertiaryCollectors.value,
                stateSource.processor.oneCmtProcessors.value))
        }

        // Linked sets keep a collector or processor shared by several pipelines only once, in
        // first-seen order.
        val dataSourcesW = LinkedHashSet<DataSourceFlow<*, ProcessedData>>()
        pipelines.forEach { pipeline -> dataSourcesW.addAll(pipeline.collectors) }

        val dataSources: Set<DataSourceFlow<*, ProcessedData>> = dataSourcesW

        val processorsW = LinkedHashSet<ProcessorBase<*, ProcessedData>>()
        pipelines.forEach { pipeline -> processorsW.addAll(pipeline.processors) }

        val processors: Set<ProcessorBase<*, ProcessedData>> = processorsW

        collectedValue.launch {
            stateSource.recorder.stateFlow().collect(StateCollectionCollector(processors, dataSources, stateSource))
        }

        // Collect data changes from data collection components
        pipelines.forEach { pipeline ->
            collectedValue.launch {
                // Each pipeline gets its own coroutine, so they run concurrently rather than one
                // after another.
                pipeline.runPipeline()
            }
        }
    }
}
