/*
 * Turns the new state of a state transition into that state's full configuration. The
 * configuration holds a state name, a set of collector specs, a set of requirement specs, the
 * incoming params, three boolean flags and the transition object that decides what follows. Four
 * states are built entirely by their injected factories through buildMode, and the rest are
 * assembled inline here. For inline states that have collectors, the set may first be narrowed and
 * then adjusted by the factory's current recording configuration, and it is always filtered last
 * by that factory's sensorChecker. Full sensing, read from params, adds collectors and changes
 * requirements in the geofencing and ubi cooldown states.
 */
package app.sensing

import app.sensing.ActivityRecognitionConfiguration as FlaggedCollector
import app.sensing.ActivityTupleConfig as TrailingCollector
import app.sensing.AudioStateConfiguration as SupplementalCollector
import app.sensing.Base as RequirementSpec
import app.sensing.BaseDataDiscarder.Companion.INSTANCE as PausedTransition
import app.sensing.BaseDataIgnorer as ManualTransition
import app.sensing.BaseDataTransitionFunction as NoLoStillTransition
import app.sensing.BaseSizedConfiguration as BoundedCollectorSpec
import app.sensing.BaseSizedConfiguration as CollectorSpec
import app.sensing.BatteryConfiguration as OverridableCollector
import app.sensing.BgDefaultState.INSTANCE as SharedRequirement
import app.sensing.BluetoothConfiguration as FinalCollector
import app.sensing.CarModeConfiguration as StandardCollector
import app.sensing.CollectorStateConfig as ServiceRequirement
import app.sensing.ConfiguredState as GeofenceStatus
import app.sensing.CooldownState.INSTANCE as CooldownState
import app.sensing.DataFinalizationConfig as ToggleRequirement
import app.sensing.DefaultSettings.INSTANCE as PersistentCollector
import app.sensing.DiscardBaseData as OneCmtNotDrivingTransition
import app.sensing.DrivingUbiState.INSTANCE as DrivingUbiState
import app.sensing.EmptyHolder3 as ManualFactory
import app.sensing.EventMapper as StateConfigurator
import app.sensing.FilterEngineConfiguration as LevelRequirement
import app.sensing.FixedIntervalPolicy.instance as AmbientCollector
import app.sensing.GeofencingMode.INSTANCE as GeofencingMode
import app.sensing.IdleState.INSTANCE as StandardRequirement
import app.sensing.IgnoreBaseData as OneCmtDrivingTransition
import app.sensing.LocationConfiguration as TunedCollector
import app.sensing.LocationEvent as RateCollector
import app.sensing.LocationTupleConfiguration as CappedCollector
import app.sensing.MagnetometerConfiguration as SecondaryCollector
import app.sensing.ManualMode.INSTANCE as ManualMode
import app.sensing.MovingUbiState.INSTANCE as MovingUbiState
import app.sensing.NextStateAdapter as UbiCooldownTransition
import app.sensing.NextStateFunction as NoLoCooldownTransition
import app.sensing.NextStateFunction2 as NoLoDrivingTransition
import app.sensing.NextStateReference as NoLoMovingTransition
import app.sensing.NoArgFunction.INSTANCE as SharedCollector
import app.sensing.NoloCooldown.INSTANCE as NoloCooldown
import app.sensing.NoloDrivingMode.INSTANCE as NoloDrivingMode
import app.sensing.NoloMovingMode.INSTANCE as NoloMovingMode
import app.sensing.NoloStillState.INSTANCE as NoloStillState
import app.sensing.NoopRetryPolicy.instance as BaseRequirement
import app.sensing.OneCmtDrivingType.INSTANCE as OneCmtDrivingType
import app.sensing.OneCmtNotDrivingState.INSTANCE as OneCmtNotDrivingState
import app.sensing.PabloConfiguration as RangeRequirement
import app.sensing.PausedMode.INSTANCE as PausedMode
import app.sensing.PhoneConfiguration as OptionalCollector
import app.sensing.PressureConfiguration as PeriodicCollector
import app.sensing.QuaternionRotationConfig as LimitCollector
import app.sensing.ScreenConfiguration as ConditionalCollector
import app.sensing.StartStopTupleConfiguration as RecordingCollector
import app.sensing.StateTimeoutConfiguration as TimedRequirement
import app.sensing.StateTransitionMapper as UbiGeofencingTransition
import app.sensing.StoppedState.INSTANCE as CommonRequirement
import app.sensing.TelephoneTupleConfiguration as IndexedCollector
import app.sensing.UbiRequestingState.INSTANCE as UbiRequestingState
import app.sensing.UiTupleConfiguration as ContinuousCollector
import app.sensing.UserAccelerationConfiguration as ThresholdCollector
import app.sensing.UserActivityTupleConfig as IntervalCollector
import app.sensing.WarmupState.INSTANCE as WarmupState
import app.sensing.WifiInfoTupleConfiguration as AuxiliaryCollector
import app.sensing.WifiScanListTupleConfiguration as ExtendedCollector
import app.sensing.ZeroConfig.INSTANCE as GeneralRequirement
import app.sensing.ZeroDelayPolicy.instance as BaselineCollector

/**
 * Each injected factory serves two roles here. Its sensorChecker, and where used its
 * currentConfigProvider, shape the collector set, and the factory itself is handed to that state's
 * transition. The aliases CollectorSpec and BoundedCollectorSpec both name BaseSizedConfiguration,
 * so the bounded set in the one-cmt driving branch passes through the same helpers.
 */
internal class TrackingStateFactory(
    val noLoCooldownFactory: SensorConfigHolder,
    val noLoDrivingFactory: SensorConfigHolder3,
    val noLoMovingFactory: SensorCheckHolder2,
    val noLoStillFactory: SensorCheckHolder,
    val oneCmtDrivingFactory: SensorConfigHolder2,
    val oneCmtNotDrivingFactory: EmptyHolder2,
    val pausedFactory: PausedFactory,
    val ubiCooldownFactory: SensorConfigGate,
    val ubiDrivingFactory: UbiDrivingModeFactory,
    val ubiGeofencingFactory: DrivingStateMachine,
    val ubiMovingFactory: UbiMovingFactory,
    val ubiRequestingLocationFactory: UbiRequestingLocationFactory,
    val ubiWarmupFactory: WarmupConfigBuilder,
    val manualFactory: ManualFactory,
) : StateConfigurator {

    /**
     * The when compares the new state against the imported INSTANCE objects by equality. Nothing
     * is cached, so each call builds a fresh configuration and reads every config provider it uses
     * again.
     */
    override fun mapEvent(params: StateConfigParams): GeofenceStatus {
        // Used as an expression: a state without a branch here fails with
        // IllegalStateException, so a new state needs its own branch here.
        return when (params.stateTransition.newState) {
            // Ubi driving, ubi moving, requesting and warmup states come wholly from their
            // factories, built from the same params.
            DrivingUbiState -> ubiDrivingFactory.buildMode(params)

            MovingUbiState -> ubiMovingFactory.buildMode(params)

            GeofencingMode -> {
                // mutableSetOf keeps insertion order. A spec equal to one already added is stored
                // only once.
                val collectors = mutableSetOf<CollectorSpec>()
                // AmbientCollector joins only under full sensing. ToggleRequirement below receives
                // the same flag, so the collector and the requirement change together.
                if (isFullSensing(params)) {
                    collectors.add(AmbientCollector)
                }
                // The TunedCollector variant depends on whether Pablo requests location. The requesting
                // branch passes zeros with 511; otherwise the non-zero values with 488 are used.
                collectors += arrayOf<CollectorSpec>(
                    FlaggedCollector(true, 1),
                    StandardCollector,
                    BaselineCollector,
                    GeofenceConfiguration(),
                    if (params.pabloRequest.isLocationRequested) TunedCollector(0.0, 0, 0.0, 0.0, 511)
                    else TunedCollector(0.016667, 105, 0.1, 0.016667, 488),
                    ConditionalCollector(false, 7),
                    SharedCollector,
                    PersistentCollector,
                    RecordingCollector(0),
                    TrailingCollector(0),
                    FinalCollector(0),
                )
                // Geofencing has no recording-configuration step. Its collectors are only filtered
                // by the geofencing factory's sensorChecker, and all three flags are false. The
                // same factory is also wrapped in the state's transition.
                GeofenceStatus(
                    "UBI_GEOFENCING",
                    adjustCollectors(collectors, ubiGeofencingFactory.sensorChecker),
                    setOf<RequirementSpec>(
                        BaseRequirement,
                        RangeRequirement(0.0, false, false, 3327),
                        ServiceRequirement,
                        ToggleRequirement(isFullSensing(params)),
                        StandardRequirement,
                        CommonRequirement,
                        GeneralRequirement,
                        LevelRequirement(0),
                    ),
                    params,
                    false,
                    false,
                    false,
                    UbiGeofencingTransition(ubiGeofencingFactory),
                )
            }

            UbiRequestingState -> ubiRequestingLocationFactory.buildMode(params)

            WarmupState -> ubiWarmupFactory.buildMode(params)

            // Driving narrows its fixed set by the noLoDriving factory's current recording
            // configuration before the sensorChecker filter, so a spec the configuration removes
            // never reaches the permission check. All three flags are true, and LevelRequirement
            // takes 1.
            NoloDrivingMode -> GeofenceStatus(
                "NOLO_DRIVING",
                adjustCollectors(
                    applyConfig(
                        setOf<CollectorSpec>(
                            RateCollector(50.0), FlaggedCollector(false, 3), StandardCollector, IndexedCollector(0),
                            BaselineCollector, SecondaryCollector(0), OptionalCollector(true, 6), PeriodicCollector(0),
                            ThresholdCollector(0), ConditionalCollector(true, 6), SharedCollector, LimitCollector(0),
                            AuxiliaryCollector(0), ExtendedCollector(0), SupplementalCollector(0),
                            OverridableCollector(null), PersistentCollector, RecordingCollector(0),
                            ContinuousCollector(0), IntervalCollector(0), TrailingCollector(0), FinalCollector(0),
                        ),
                        noLoDrivingFactory.currentConfigProvider.collector(),
                    ),
                    noLoDrivingFactory.sensorChecker,
                ),
                setOf<RequirementSpec>(
                    TimedRequirement(0.0F, false, true, false, 60L, 26), BaseRequirement,
                    RangeRequirement(50.0, true, false, 3838), ToggleRequirement(true), StandardRequirement,
                    CommonRequirement, GeneralRequirement, LevelRequirement(1),
                ),
                params,
                true,
                true,
                true,
                NoLoDrivingTransition(noLoDrivingFactory),
            )

            // Moving has no configuration step. Compared with driving it adds AmbientCollector and
            // passes 0.016667 to IntervalCollector instead of 0. It also leaves out the secondary,
            // limit, auxiliary, extended, supplemental and overridable collectors. Its
            // TimedRequirement takes 180L and 22, LevelRequirement takes 0, and the first flag is
            // false.
            NoloMovingMode -> GeofenceStatus(
                "NOLO_MOVING",
                adjustCollectors(
                    setOf<CollectorSpec>(
                        RateCollector(50.0), FlaggedCollector(false, 3), StandardCollector, IndexedCollector(0),
                        BaselineCollector, OptionalCollector(true, 6), PeriodicCollector(0), ThresholdCollector(0),
                        ConditionalCollector(true, 6), AmbientCollector, SharedCollector, PersistentCollector,
                        RecordingCollector(0), ContinuousCollector(0), IntervalCollector(0.016667),
                        TrailingCollector(0), FinalCollector(0),
                    ),
                    noLoMovingFactory.sensorChecker,
                ),
                setOf<RequirementSpec>(
                    TimedRequirement(0.0F, false, false, true, 180L, 22), BaseRequirement,
                    RangeRequirement(50.0, true, false, 3838), ToggleRequirement(true), StandardRequirement,
                    CommonRequirement, GeneralRequirement, LevelRequirement(0),
                ),
                params,
                false,
                true,
                true,
                NoLoMovingTransition(noLoMovingFactory),
            )

            // Cooldown reuses the driving collector set and most of its requirements but reads the
            // noLoCooldown factory's configuration. Its TimedRequirement takes 320L and 30 instead
            // of 60L and 26, and its second boolean argument is false instead of true.
            NoloCooldown -> GeofenceStatus(
                "NOLO_COOLDOWN",
                adjustCollectors(
                    applyConfig(
                        setOf<CollectorSpec>(
                            RateCollector(50.0), FlaggedCollector(false, 3), StandardCollector, IndexedCollector(0),
                            BaselineCollector, SecondaryCollector(0), OptionalCollector(true, 6), PeriodicCollector(0),
                            ThresholdCollector(0), ConditionalCollector(true, 6), SharedCollector, LimitCollector(0),
                            AuxiliaryCollector(0), ExtendedCollector(0), SupplementalCollector(0),
                            OverridableCollector(null), PersistentCollector, RecordingCollector(0),
                            ContinuousCollector(0), IntervalCollector(0), TrailingCollector(0), FinalCollector(0),
                        ),
                        noLoCooldownFactory.currentConfigProvider.collector(),
                    ),
                    noLoCooldownFactory.sensorChecker,
                ),
                setOf<RequirementSpec>(
                    TimedRequirement(0.0F, false, false, false, 320L, 30), BaseRequirement,
                    RangeRequirement(50.0, true, false, 3838), ToggleRequirement(true), StandardRequirement,
                    CommonRequirement, GeneralRequirement, LevelRequirement(1),
                ),
                params,
                true,
                true,
                true,
                NoLoCooldownTransition(noLoCooldownFactory),
            )

            // Still uses a small fixed set with no configuration step. Here OptionalCollector and
            // ConditionalCollector take false and 7, where the moving and driving states pass true
            // and 6. Only the third flag is true.
            NoloStillState -> GeofenceStatus(
                "NOLO_STILL",
                adjustCollectors(
                    setOf<CollectorSpec>(
                        FlaggedCollector(true, 1), StandardCollector, BaselineCollector, OptionalCollector(false, 7),
                        ConditionalCollector(false, 7), AmbientCollector, SharedCollector, PersistentCollector,
                        RecordingCollector(0), TrailingCollector(0), FinalCollector(0),
                    ),
                    noLoStillFactory.sensorChecker,
                ),
                setOf<RequirementSpec>(
                    BaseRequirement, RangeRequirement(0.0, false, false, 4095), ToggleRequirement(true),
                    StandardRequirement, CommonRequirement, GeneralRequirement, LevelRequirement(0),
                ),
                params,
                false,
                false,
                true,
                NoLoStillTransition(noLoStillFactory),
            )

            OneCmtDrivingType -> {
                // The configuration is read once, so the narrowing and refining steps below both
                // work from the same value.
                val config = oneCmtDrivingFactory.currentConfigProvider.collector()
                // Only three bounded collectors start here. They are narrowed by the
                // configuration, then refined with it, then filtered by the sensorChecker, in that
                // order. LevelRequirement uses its two-argument form with false.
                GeofenceStatus(
                    "ONE_CMT_DRIVING",
                    adjustCollectors(
                        refineWithConfig(
                            applyConfig(
                                setOf<BoundedCollectorSpec>(
                                    CappedCollector(0), ThresholdCollector(100.0), LimitCollector(100.0),
                                ),
                                config,
                            ),
                            config,
                        ),
                        oneCmtDrivingFactory.sensorChecker,
                    ),
                    setOf<RequirementSpec>(LevelRequirement(1, false), BaseRequirement, SharedRequirement, ServiceRequirement),
                    params,
                    true,
                    false,
                    false,
                    OneCmtDrivingTransition,
                )
            }

            // Not-driving collects nothing and needs only ServiceRequirement. With all flags
            // false, its transition object alone distinguishes it.
            OneCmtNotDrivingState -> GeofenceStatus(
                "ONE_CMT_NOT_DRIVING",
                emptySet(),
                setOf(ServiceRequirement),
                params,
                false,
                false,
                false,
                OneCmtNotDrivingTransition,
            )

            // Paused keeps only the baseline, shared, persistent, recording, trailing and final
            // collectors, subject to the paused factory's sensorChecker. It hands off to the
            // shared PausedTransition instance instead of a transition built around a factory.
            PausedMode -> GeofenceStatus(
                "PAUSED",
                adjustCollectors(
                    setOf<CollectorSpec>(
                        BaselineCollector, SharedCollector, PersistentCollector, RecordingCollector(0),
                        TrailingCollector(0), FinalCollector(0),
                    ),
                    pausedFactory.sensorChecker,
                ),
                setOf<RequirementSpec>(
                    BaseRequirement, RangeRequirement(0.0, false, false, 3839), ToggleRequirement(0),
                    StandardRequirement, CommonRequirement, GeneralRequirement, LevelRequirement(0),
                ),
                params,
                false,
                false,
                false,
                PausedTransition,
            )

            CooldownState -> {
                // The same single read of the configuration as in the one-cmt driving branch,
                // shared by both configuration steps.
                val config = ubiCooldownFactory.currentConfigProvider.collector()
                val collectors = mutableSetOf<CollectorSpec>()
                // Full sensing adds RateCollector(50.0) first and raises RangeRequirement's first
                // argument from 9.0 to 50.0. isFullSensing is evaluated anew at each of its three
                // uses in this branch.
                if (isFullSensing(params)) {
                    collectors.add(RateCollector(50.0))
                }
                // This fixed set includes TunedCollector with zeros and 511, plus
                // CappedCollector(0); no nolo state uses either.
                collectors += arrayOf<CollectorSpec>(
                    FlaggedCollector(false, 3), IndexedCollector(0), BaselineCollector,
                    TunedCollector(0.0, 0, 0.0, 0.0, 511), SecondaryCollector(0), OptionalCollector(true, 6),
                    PeriodicCollector(0), ThresholdCollector(0), ConditionalCollector(true, 6), SharedCollector,
                    LimitCollector(0), AuxiliaryCollector(0), ExtendedCollector(0), SupplementalCollector(0),
                    OverridableCollector(null), PersistentCollector, RecordingCollector(0), CappedCollector(0),
                    ContinuousCollector(0), IntervalCollector(0), TrailingCollector(0), FinalCollector(0),
                )
                // Runs the same three steps as one-cmt driving: narrow by the config, refine with
                // the same config, then filter by the cooldown factory's sensorChecker.
                GeofenceStatus(
                    "UBI_COOLDOWN",
                    adjustCollectors(
                        refineWithConfig(applyConfig(collectors, config), config),
                        ubiCooldownFactory.sensorChecker,
                    ),
                    setOf<RequirementSpec>(
                        TimedRequirement(0.0F, false, false, false, 180L, 30),
                        BaseRequirement,
                        RangeRequirement(if (isFullSensing(params)) 50.0 else 9.0, true, true, 3326),
                        SharedRequirement,
                        ServiceRequirement,
                        ToggleRequirement(isFullSensing(params)),
                        StandardRequirement,
                        CommonRequirement,
                        GeneralRequirement,
                        LevelRequirement(1),
                    ),
                    params,
                    true,
                    true,
                    true,
                    UbiCooldownTransition(ubiCooldownFactory),
                )
            }

            // Manual carries no collectors and no requirements. Only its flags (true, false, true)
            // and ManualTransition set it apart.
            ManualMode -> GeofenceStatus(
                "MANUAL",
                emptySet(),
                emptySet(),
                params,
                true,
                false,
                true,
                ManualTransition,
            )

            else -> error("No configuration for state ${params.stateTransition.newState.label}")
        }
    }

    /**
     * The last step in every branch that has collectors. It keeps the specs that the given
     * factory's sensorChecker allows.
     */
    private fun adjustCollectors(collectors: Set<CollectorSpec>, sensorChecker: PermissionStatus) = collectors.filterSensors(sensorChecker)

    /**
     * Narrows the set by the recording configuration. Every caller runs it before
     * adjustCollectors, and refineWithConfig when present.
     */
    private fun applyConfig(collectors: Set<CollectorSpec>, config: RecordingConfiguration) = collectors.filterByConfiguration(config)

    /**
     * Applies the configuration to the already narrowed set. Both callers pass the same config
     * value they gave to applyConfig.
     */
    private fun refineWithConfig(collectors: Set<CollectorSpec>, config: RecordingConfiguration) = collectors.applyConfiguration(config)

    /**
     * Reads params.isFullyEnabled() on every call; nothing is stored.
     */
    private fun isFullSensing(params: StateConfigParams) = params.isFullyEnabled()

}
