package app.sensing;

public final class ForegroundServiceGuardFactory implements ya.c_2 {
    public final nb.a_2 buildVersionCheckerProvider;
    public final nb.a_2 processImportanceDetectorProvider;
    public final nb.a_2 isBatteryChargingCheckerProvider;
    public final nb.a_2 activityTransitionProvider;
    public final nb.a_2 startStopMessageFactoryProvider;
    public final nb.a_2 selfStopControllerProvider;

    public ForegroundServiceGuardFactory(
            nb.a_2 buildVersionCheckerProvider,
            nb.a_2 isBatteryChargingCheckerProvider,
            nb.a_2 activityTransitionProvider,
            nb.a_2 startStopMessageFactoryProvider,
            nb.a_2 selfStopControllerProvider) {
        // The importance detector is fixed to the shared ProcessImportanceDetectorFactory rather
        // than injected. That is why five parameters fill six fields.
        ProcessImportanceDetectorFactory processImportanceDetectorFactory = ProcessImportanceDetectorFactory.InstanceHolder.INSTANCE;
        this.buildVersionCheckerProvider = buildVersionCheckerProvider;
        this.processImportanceDetectorProvider = processImportanceDetectorFactory;
        this.isBatteryChargingCheckerProvider = isBatteryChargingCheckerProvider;
        this.activityTransitionProvider = activityTransitionProvider;
        this.startStopMessageFactoryProvider = startStopMessageFactoryProvider;
        this.selfStopControllerProvider = selfStopControllerProvider;
    }

    @Override
    public final Object get() {
        BuildMaster buildVersionChecker = (BuildMaster) buildVersionCheckerProvider.get();
        // Must yield a DetectorFactory2; the fixed factory above decides which one.
        DetectorFactory2 processImportanceDetector = (DetectorFactory2) processImportanceDetectorProvider.get();
        BatteryChecker isBatteryChargingChecker = (BatteryChecker) isBatteryChargingCheckerProvider.get();
        InstantActivityTransition activityTransition = (InstantActivityTransition) activityTransitionProvider.get();
        StartStopControl startStopMessageFactory = (StartStopControl) startStopMessageFactoryProvider.get();
        SensorController selfStopController = (SensorController) selfStopControllerProvider.get();
        // The order must match ForegroundServiceGuard's constructor. The importance detector goes
        // second even though no parameter supplies it.
        return new ForegroundServiceGuard(buildVersionChecker, processImportanceDetector, isBatteryChargingChecker,
                activityTransition, startStopMessageFactory, selfStopController);
    }
}
