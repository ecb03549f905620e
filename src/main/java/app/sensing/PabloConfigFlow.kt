package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile

/**
 * Runs one Pablo session for each present config and stops it while the config is absent.
 */
class PabloConfigFlow(
  crashDetectionEnabler: SensorFlowSource2,
  val pabloFactory: SensorSessionFactory,
  val pabloDelegateFactory: PabloDelegateFactory,
  coroutineScope: CoroutineScope
) : ProcessorBase<PabloConfiguration>(coroutineScope, 0) {
  /**
   * Flow which provides the combined Pablo configuration based on the current SDK
   * [SensorConfig] & current crash detection override state.
   *
   * If the [SensorConfig] isn't set, this flow will emit null.
   */
  private val configFlow: Flow<SensorConfig?> =
    combine(this.exposedFlow, crashDetectionEnabler.observe()) { config, crashDetectionEnabled ->
      config?.let {
        // Each rate is the reciprocal of the configured value, e.g. 50 gives 0.02; a zero value
        // gives Infinity rather than throwing. Both crash flags require the config and the
        // override to be enabled.
        sensorConfig(
          accelerometerDownsamplingRateHz = 1.0 / it.accelerometerDownsamplingHz,
          calibratedCompassDownsamplingRateHz = 1.0 / it.calibratedMagnetometerDownsamplingHz,
          gravityDownsamplingRateHz = 1.0 / it.gravityDownsamplingHz,
          gyroscopeDownsamplingRateHz = 1.0 / it.gyroscopeDownsamplingHz,
          pressureDownsamplingRateHz = 1.0 / it.pressureDownsamplingHz,
          quaternionDownsamplingRateHz = 1.0 / it.quaternionDownsamplingHz,
          rawCompassDownsamplingRateHz = 1.0 / it.rawMagnetometerDownsamplingHz,
          userAccelerationDownsamplingRateHz = 1.0 / it.userAccelerationDownsamplingHz,
          crash = it.detectCrash && crashDetectionEnabled,
          gpslessCrash = it.detectCrashWithoutGps && crashDetectionEnabled,
          performDownsampling = it.performDownsampling,
          enableExperimentalAlgorithms = it.enableExperimentalAlgorithms
        )
      }
    }.distinctUntilChanged()

  /**
   * Transform of [configFlow] which handles [SensorConfig] existence.
   * - When [SensorConfig] == null, null is emitted.
   * - Otherwise, [SensorConfig] does exist, so we provide a flow which emits whenever changes
   * to the provided [SensorConfig] occur, and which completes once the [SensorConfig] is removed.
   * - Only switches between a missing and an existing [SensorConfig] are passed on.
   */
  private val filteredConfigs: Flow<PabloFlowParams?> = flow {
    // share the config flow eagerly as a state, so each pass reads the current config (a shared
    // flow without replay lost the config set while no pass listened, and Pablo never started)
    val cf = configFlow.stateIn(coroutineScope, SharingStarted.Eagerly, null)
    // Each pass reads the latest shared value, then emits params whose change flow ends after
    // relaying a null config.
    while (true) {
      val params = cf
        .take(1)
        .first()
        .let {
          // The change flow forwards the terminating null before completing, so subscribers see
          // the removal.
          it?.let {
            PabloFlowParams(
              it,
              cf.transformWhile { config ->
                emit(config)
                config != null
              }
            )
          }.also { flowParams ->
            emit(flowParams)
          }
        }
      // The next pass waits until the config is removed or, after a null, set again.
      cf.first { config -> (config == null) != (params == null) }
    }
  }
    // check [SensorConfig] existence
    .distinctUntilChangedBy { flowParams ->
      flowParams == null
    }

  /**
   * Holds the first config of a session plus the shared changes that follow it.
   */
  data class PabloFlowParams(
    val config: SensorConfig,
    val configChanges: Flow<SensorConfig?>
  )

  /**
   * Upstream is shared so that successive Pablo sessions reuse one subscription. transformLatest
   * cancels the running session when new params arrive, and null params start none.
   */
  override fun createTransformer(): (Flow<BaseData>) -> Flow<BaseData> = { upstream ->
    val sharedUpstream = upstream.shareIn(scope, SharingStarted.WhileSubscribed())
    // restart Pablo for every new set of params
    filteredConfigs.transformLatest { flowParams ->
      if (flowParams != null) {
        emitAll(channelFlow { PabloFlowSession(flowParams, this@PabloConfigFlow, sharedUpstream).start(this) })
      }
    }
  }

  override suspend fun processData(
    sensorSession: PabloConfiguration,
    data: BaseData
  ): BaseData? {
    // This holder does its work in createTransformer; calling this throws IllegalStateException.
    error("unused")
  }
}
