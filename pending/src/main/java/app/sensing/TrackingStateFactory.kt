package app.sensing

/**
 * Holds one builder per tracking state. Each field's collector adjuster, and its config provider
 * where it has one, is used only in that state's branch of mapEvent.
 */
class TrackingStateFactory(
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
     * Builds a new GeofenceStatus on every call, so config providers are read again each time a
     * state is mapped.
     */
    override fun mapEvent(params: StateConfigParams): GeofenceStatus {
        // Used as an expression with no else branch, so the label type must be covered
        // exhaustively; a new state needs its own branch here.
        return when (params.stateTransition.label) {
            // These states are built entirely by their own factories; the others are assembled
            // inline below.
            DrivingUbiState -> ubiDrivingFactory.buildMode(params)

            MovingUbiState -> ubiMovingFactory.buildMode(params)

            GeofencingMode -> {
                // A set, so a collector equal to one already added is kept only once.
                val collectors = mutableSetOf<CollectorSpec>()
                // AmbientCollector is added only in full sensing. ToggleRequirement below uses the
                // same check, so the two must change together.
                if (isFullSensing(params)) {
                    collectors.add(AmbientCollector)
                }
                // The TunedCollector variant depends on geofenceOptions.useDefaults. The default
                // branch passes zeros with 511; otherwise the non-zero values with 488 are used.
                collectors += arrayOf<CollectorSpec>(
                    FlaggedCollector(true, 1),
                    StandardCollector,
                    BaselineCollector,
                    FenceCollector(0),
                    if (params.geofenceOptions.useDefaults) TunedCollector(0.0, 0, 0.0, 0.0, 511)
                    else TunedCollector(0.016667, 105, 0.1, 0.016667, 488),
                    ConditionalCollector(false, 7),
                    SharedCollector,
                    PersistentCollector,
                    RecordingCollector(0),
                    TrailingCollector(0),
                    FinalCollector(0),
                )
                // The adjuster runs after the conditional collector is added, so it sees the
                // complete set.
                GeofenceStatus(
                    "UBI_GEOFENCING",
                    adjustCollectors(collectors, ubiGeofencingFactory.collectorAdjuster),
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

            // Uses the same collector set as NOLO_COOLDOWN. The two differ in the
            // TimedRequirement, the LevelRequirement is shared, and each uses its own config
            // provider and adjuster.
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
                        noLoDrivingFactory.configProvider.provide(),
                    ),
                    noLoDrivingFactory.collectorAdjuster,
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

            // Unlike the driving and cooldown states, no config provider is applied here;
            // collectors go straight to the adjuster.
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
                    noLoMovingFactory.collectorAdjuster,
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
                        noLoCooldownFactory.configProvider.provide(),
                    ),
                    noLoCooldownFactory.collectorAdjuster,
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

            // Has no RateCollector, and its RangeRequirement starts at 0.0 instead of the 50.0
            // used by the moving and driving states.
            NoloStillState -> GeofenceStatus(
                "NOLO_STILL",
                adjustCollectors(
                    setOf<CollectorSpec>(
                        FlaggedCollector(true, 1), StandardCollector, BaselineCollector, OptionalCollector(false, 7),
                        ConditionalCollector(false, 7), AmbientCollector, SharedCollector, PersistentCollector,
                        RecordingCollector(0), TrailingCollector(0), FinalCollector(0),
                    ),
                    noLoStillFactory.collectorAdjuster,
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
                // Config is read once and shared by applyConfig and refineWithConfig, so both
                // stages see the same value even if provide() returns a new one per call.
                val config = oneCmtDrivingFactory.configProvider.provide()
                // Order matters: config is applied, then refined, then the adjuster runs on the
                // result.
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
                        oneCmtDrivingFactory.collectorAdjuster,
                    ),
                    setOf<RequirementSpec>(LevelRequirement(1, false), BaseRequirement, SharedRequirement, ServiceRequirement),
                    params,
                    true,
                    false,
                    false,
                    OneCmtDrivingTransition,
                )
            }

            // No collectors; ServiceRequirement is the only requirement.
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

            // Keeps only six collectors, none of them RateCollector.
            PausedMode -> GeofenceStatus(
                "PAUSED",
                adjustCollectors(
                    setOf<CollectorSpec>(
                        BaselineCollector, SharedCollector, PersistentCollector, RecordingCollector(0),
                        TrailingCollector(0), FinalCollector(0),
                    ),
                    pausedFactory.collectorAdjuster,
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
                // Read once for both config stages, as in ONE_CMT_DRIVING.
                val config = ubiCooldownFactory.configProvider.provide()
                val collectors = mutableSetOf<CollectorSpec>()
                // Full sensing adds RateCollector(50.0) and raises the RangeRequirement's first
                // value from 9.0 to 50.0. Keep the two in step.
                if (isFullSensing(params)) {
                    collectors.add(RateCollector(50.0))
                }
                collectors += arrayOf<CollectorSpec>(
                    FlaggedCollector(false, 3), IndexedCollector(0), BaselineCollector,
                    TunedCollector(0.0, 0, 0.0, 0.0, 511), SecondaryCollector(0), OptionalCollector(true, 6),
                    PeriodicCollector(0), ThresholdCollector(0), ConditionalCollector(true, 6), SharedCollector,
                    LimitCollector(0), AuxiliaryCollector(0), ExtendedCollector(0), SupplementalCollector(0),
                    OverridableCollector(null), PersistentCollector, RecordingCollector(0), CappedCollector(0),
                    ContinuousCollector(0), IntervalCollector(0), TrailingCollector(0), FinalCollector(0),
                )
                GeofenceStatus(
                    "UBI_COOLDOWN",
                    adjustCollectors(
                        refineWithConfig(applyConfig(collectors, config), config),
                        ubiCooldownFactory.collectorAdjuster,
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

            // Requests nothing: both the collector set and the requirement set are empty.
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
        }
    }

}
