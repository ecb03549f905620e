/*
 * Builds the recording state as a chain of flows. The chosen mode and four sensor-related streams
 * are merged into a snapshot, resolved to a StateConfig and expanded into that config's own mode
 * state changes. Those changes are joined with the latest request and finally mapped to a
 * ConfiguredState. setMode feeds the chain, and nothing is emitted until it has been called once
 * because the initial null mode is filtered out. stateFlow is shared in the recording scope and
 * replays the last state to new subscribers, while currentState caches the latest mapped result as
 * it passes through.
 */
package app.sensing

import app.sensing.EventMapper as StateConfigurator
import app.sensing.LocationAuthorization as SensorConfig
import app.sensing.ModeConfigParams as RecordingSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest

class RecordingStateController2(
	private val modeConfigurator: ModeConfigurator,
	private val stateConfigurator: StateConfigurator,
	recordingScope: CoroutineScope,
	noLoManager: NoLoManager,
	enhancedTripManager: EnhancedTripManager,
	gpsStateWatcher: GpsStateWatcher,
	pabloRequests: PabloRequests,
	standbyProvider: StandbyProvider,
) : RecordingManager {
	/**
	 * Only written while stateFlow has a subscriber, since WhileSubscribed stops the upstream
	 * without one; stays null until the first state is mapped.
	 */
	override var currentState: ConfiguredState? = null
	private val modeFlow = MutableStateFlow<RecordingMode?>(null)
	override val stateFlow: SharedFlow<ConfiguredState>

	init {
		// combine emits nothing until each of the five sources has produced a value, then emits on
		// any change; equal consecutive snapshots are dropped.
		val combine1 = combine(
			modeFlow.filterNotNull(),
			noLoManager.stateFlow,
			enhancedTripManager.observe(),
			gpsStateWatcher.observeItems(),
			standbyProvider.observe(),
			ConfigCombiner()
		).distinctUntilChanged()
		// transformLatest cancels collection of the previous config's state flow as soon as a new
		// StateConfig arrives, so only the current config's mode states reach this combine.
		val combine2 = combine(
			ConfigStateMapper(combine1, this@RecordingStateController2)
				.distinctUntilChanged()
				.transformLatest(ActiveStateFilter()),
			pabloRequests.observe(),
			ResultCombiner()
		).distinctUntilChanged()
		// currentState is set before deduplication, so it is refreshed even when a mapped state
		// equals the previous one and is not re-emitted.
		stateFlow = ResultStateMapper(combine2, this@RecordingStateController2)
			.onEach { configuredState ->
				currentState = configuredState
			}
			.distinctUntilChanged()
			.onEach { configuredState ->

				Logger.logVerbose(
					RecordingStateController2::class.java.simpleName,
					"New ConfiguredState",
					mapOf("state" to configuredState.toString()),
					null
				)
			}
			.shareIn(recordingScope, SharingStarted.WhileSubscribed(), 1)
	}

	private class ConfigCombiner :
		suspend (RecordingMode, SensorStatus, SensorState, SensorConfig, Boolean) -> RecordingSnapshot {
		override suspend fun invoke(
			recordingMode: RecordingMode,
			sensorStatus: SensorStatus,
			sensorState: SensorState,
			sensorConfig: SensorConfig,
			sensorConfigStatus: Boolean
		): RecordingSnapshot {
			return RecordingSnapshot(
				recordingMode,
				sensorStatus,
				sensorState,
				sensorConfig,
				sensorConfigStatus
			)
		}
	}

	// Re-emits each mode state change of the latest config, paired with that config
	private class ActiveStateFilter :
		suspend (FlowCollector<Pair<ModeState, StateConfig>>, StateConfig) -> Unit {
		override suspend fun invoke(
			h2: FlowCollector<Pair<ModeState, StateConfig>>,
			config: StateConfig
		) {
			val collector = StateWithConfigMapper(
				config.stateFlow.distinctUntilChanged(ModeChangeComparator),
				config
			)
			h2.emitAll(collector)
		}
	}

	private class ConfigStateMapper(
		val upstream: Flow<RecordingSnapshot>, private val owner: RecordingStateController2) :
		Flow<StateConfig> {
		override suspend fun collect(collector: FlowCollector<StateConfig>) {
			upstream.collect(ConfigStateCollector(collector, owner))
		}

		private class ConfigStateCollector(
			val downstream: FlowCollector<StateConfig>,
			private val owner: RecordingStateController2
		) : FlowCollector<RecordingSnapshot> {
			override suspend fun emit(value: RecordingSnapshot) {
				// Called once per distinct snapshot; equal results are filtered right after by
				// distinctUntilChanged.
				var valueTemp = owner.modeConfigurator.resolveState(value)
				downstream.emit(valueTemp)
			}
		}
	}

	/**
	 * Two ModeState values count as the same when newState matches, so changes confined to other
	 * fields are dropped by the dedup in ActiveStateFilter.
	 */
	object ModeChangeComparator : (ModeState, ModeState) -> Boolean {
		override operator fun invoke(old: ModeState, new: ModeState): Boolean {
			return old.newState == new.newState
		}
	}

	private class ResultCombiner :
		suspend (Pair<ModeState, StateConfig>, PabloRequest) -> StateConfigParams {
		override suspend fun invoke(
			stateConfig: Pair<ModeState, StateConfig>,
			pabloRequest: PabloRequest
		): StateConfigParams {

			return StateConfigParams(
				stateConfig.first,
				stateConfig.second,
				pabloRequest
			)
		}
	}

	private class StateWithConfigMapper(
		val upstream: Flow<ModeState>,
		val config: StateConfig
	) : Flow<Pair<ModeState, StateConfig>> {
		override suspend fun collect(collector: FlowCollector<Pair<ModeState, StateConfig>>) {
			upstream.collect(StateWithConfigCollector(collector, config))
		}

		private class StateWithConfigCollector(
			val downstream: FlowCollector<Pair<ModeState, StateConfig>>,
			private val config: StateConfig
		) : FlowCollector<ModeState> {
			override suspend fun emit(value: ModeState) {
				val stateConfig = value to config
				downstream.emit(stateConfig)
			}
		}
	}

	private class ResultStateMapper(
		val upstream: Flow<StateConfigParams>,
		private val owner: RecordingStateController2
	) : Flow<ConfiguredState> {
		override suspend fun collect(collector: FlowCollector<ConfiguredState>) {
			upstream.collect(ResultStateCollector(collector, owner))
		}

		private class ResultStateCollector(
			val downstream: FlowCollector<ConfiguredState>,
			private val owner: RecordingStateController2
		) : FlowCollector<StateConfigParams> {
			override suspend fun emit(value: StateConfigParams) {
				var state = owner.stateConfigurator.mapEvent(value)
				downstream.emit(state)
			}
		}
	}

	/**
	 * MutableStateFlow compares by equality, so setting the mode already held triggers no new
	 * snapshot.
	 */
	override fun setMode(mode: RecordingMode) {
		modeFlow.value = mode
	}
}
