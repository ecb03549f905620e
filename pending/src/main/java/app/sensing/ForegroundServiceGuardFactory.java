/*
 * Supplies ForegroundServiceGuard instances for Dagger from six providers: five passed in, and the
 * process importance detector taken from a shared factory instance inside the constructor. Each
 * get() call asks every provider for one value, casts each to the type the guard's constructor
 * expects, and builds a new guard from them. The providers are read only in get(), so the objects
 * they yield are fetched at call time, not when the factory is made.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ForegroundServiceGuardFactory implements Factory {
    public final Provider buildVersionCheckerProvider;
    /**
     * Set once in the constructor, so unlike the other fields it cannot be chosen by whoever
     * builds this factory.
     */
    public final Provider processImportanceDetectorProvider;
    public final Provider isBatteryChargingCheckerProvider;
    public final Provider activityTransitionProvider;
    public final Provider startStopMessageFactoryProvider;
    public final Provider selfStopControllerProvider;

    public ForegroundServiceGuardFactory(
            Provider buildVersionCheckerProvider,
            Provider isBatteryChargingCheckerProvider,
            Provider activityTransitionProvider,
            Provider startStopMessageFactoryProvider,
            Provider selfStopControllerProvider) {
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
        // A provider yielding the wrong type makes this cast, or one of the five after it, throw
        // ClassCastException, and no guard is built.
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
