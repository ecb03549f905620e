/*
 * Builds ordered lists of pipeline processors from injected providers and offers a static routine
 * that gives a processor its matching configuration. Each list is created on first access, when
 * its providers are called; whether two lists hold the same instance of a stage depends on what
 * those providers return. applyConfig chooses a configuration from a mixed set by the processor's
 * runtime type.
 */
package app.sensing

import javax.inject.Provider

/**
 * The providers are kept only by the lazy initialisers below, so constructing this class fetches
 * no processor.
 */
internal class ProcessorGroups(
    filterEngineHardwareSensorProcessor: Provider<FilterHardwareSensorProcessor>,
    stateTimeoutProcessor: Provider<StateStreamManager>,
    timestampNormalizationProcessor: Provider<TimestampOffsetProcessor>,
    pabloProcessor: Provider<PabloFlowController>,
    dataFinalizationProcessor: Provider<StateDataPersistor>,
    stateExitProcessor: Provider<StateChangeHandler>,
    filterEngineBWriterProcessor: Provider<FilterProcessor>,
    encodingProcessor: Provider<EncodingSensorCollector>,
    databaseProcessor: Provider<DataPersister>,
    filterEngineProcessor: Provider<TupleSinkProcessor>,
    sensorFlowProcessor: Provider<RecordedSinkProcessor>,
    collectorTrackerProcessor: Provider<SensorProcessor>,
) {
    /**
     * Seven stages in this order: the full chain without filterEngineHardwareSensorProcessor,
     * sensorFlowProcessor, collectorTrackerProcessor and filterEngineBWriterProcessor.
     */
    val shortChain: List<ProcessorBase<*>> by lazy {
        listOf(
            stateTimeoutProcessor.get(),
            timestampNormalizationProcessor.get(),
            pabloProcessor.get(),
            dataFinalizationProcessor.get(),
            stateExitProcessor.get(),
            encodingProcessor.get(),
            databaseProcessor.get(),
        )
    }

    /**
     * The longest list, eleven stages, from filterEngineHardwareSensorProcessor through
     * encodingProcessor to databaseProcessor.
     */
    val fullChain: List<ProcessorBase<*>> by lazy {
        listOf(
            filterEngineHardwareSensorProcessor.get(),
            stateTimeoutProcessor.get(),
            timestampNormalizationProcessor.get(),
            sensorFlowProcessor.get(),
            collectorTrackerProcessor.get(),
            pabloProcessor.get(),
            dataFinalizationProcessor.get(),
            stateExitProcessor.get(),
            filterEngineBWriterProcessor.get(),
            encodingProcessor.get(),
            databaseProcessor.get(),
        )
    }

    /**
     * The first nine stages of the full chain, stopping after filterEngineBWriterProcessor, so it
     * has no encoding or database stage.
     */
    val sensorChain: List<ProcessorBase<*>> by lazy {
        listOf(
            filterEngineHardwareSensorProcessor.get(),
            stateTimeoutProcessor.get(),
            timestampNormalizationProcessor.get(),
            sensorFlowProcessor.get(),
            collectorTrackerProcessor.get(),
            pabloProcessor.get(),
            dataFinalizationProcessor.get(),
            stateExitProcessor.get(),
            filterEngineBWriterProcessor.get(),
        )
    }

    /**
     * A single stage, the TupleSinkProcessor supplied for filterEngineProcessor.
     */
    val filterChain: List<ProcessorBase<*>> by lazy {
        listOf(
            filterEngineProcessor.get(),
        )
    }

    /**
     * Five stages: filterEngineHardwareSensorProcessor, timestamp normalization,
     * sensorFlowProcessor and collectorTrackerProcessor, ending in the TupleSinkProcessor with no
     * state, encoding or database stage.
     */
    val locationChain: List<ProcessorBase<*>> by lazy {
        listOf(
            filterEngineHardwareSensorProcessor.get(),
            timestampNormalizationProcessor.get(),
            sensorFlowProcessor.get(),
            collectorTrackerProcessor.get(),
            filterEngineProcessor.get(),
        )
    }

    companion object {
        /**
         * Only the first when branch whose type check passes runs, and a processor matching none
         * is left unchanged. Each branch keeps the set elements that are null or of the wanted
         * type, takes the first in iteration order and safe-casts it, so config becomes null when
         * nothing matches or when a null comes first. For example, with an insertion-ordered set
         * of null then a FilterEngineConfiguration, a SensorDataProcessor gets null; with the
         * reverse order it gets the configuration. Later matches are ignored.
         */
        fun applyConfig(processor: ProcessorBase<*>, configs: Set<Any?>) {
            when (processor) {
                is SensorDataProcessor -> processor.config.value =
                    configs
                        .filter { it == null || it is FilterEngineConfiguration }
                        .firstOrNull() as? FilterEngineConfiguration

                is StateTimeoutMonitor -> processor.config.value =
                    configs
                        .filter { it == null || it is StateTimeoutConfiguration }
                        .firstOrNull() as? StateTimeoutConfiguration

                is TimestampOffsetProcessor -> processor.config.value =
                    configs
                        .filter { it == null || it is NoopRetryPolicy }
                        .firstOrNull() as? NoopRetryPolicy

                is PabloConfigFlow -> processor.config.value =
                    configs
                        .filter { it == null || it is PabloConfiguration }
                        .firstOrNull() as? PabloConfiguration

                is StateDataPersistor -> {
                    val dataConfig = configs
                        .filter { it == null || it is DataFinalizationConfig }
                        .firstOrNull() as? DataFinalizationConfig
                    processor.config.value = dataConfig
                    // The toggle is enabled only when a DataFinalizationConfig was found with
                    // enabled true, and turned off when none was found.
                    processor.finalizationToggle.setEnabled(dataConfig?.enabled ?: false)
                }

                is StateChangeHandler -> processor.config.value =
                    configs
                        .filter { it == null || it is StoppedState }
                        .firstOrNull() as? StoppedState

                is EncodingSensorCollector -> processor.config.value =
                    configs
                        .filter { it == null || it is IdleState }
                        .firstOrNull() as? IdleState

                is DataPersister -> processor.config.value =
                    configs
                        .filter { it == null || it is ZeroConfig }
                        .firstOrNull() as? ZeroConfig

                is TupleSinkProcessor -> processor.config.value =
                    configs
                        .filter { it == null || it is FilterEngineConfiguration }
                        .firstOrNull() as? FilterEngineConfiguration

                is FilterProcessor -> processor.config.value =
                    configs
                        .filter { it == null || it is FilterEngineConfiguration }
                        .firstOrNull() as? FilterEngineConfiguration

                is SensorDataRouter -> processor.config.value =
                    configs
                        .filter { it == null || it is SensorRouterConfig }
                        .firstOrNull() as? SensorRouterConfig

                is CollectorStateTransform -> processor.config.value =
                    configs
                        .filter { it == null || it is CollectorStateConfig }
                        .firstOrNull() as? CollectorStateConfig
            }
        }
    }
}
