/*
 * Produces a new ForegroundServiceController on every get(). The six stored providers are resolved
 * in order, each cast to its fixed type and passed in that order. The first dependency is accepted
 * as a Factory, which is itself a Provider, so it is stored and resolved the same way as the other
 * five.
 */
package app.sensing;

import app.sensing.SdkConfiguration;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class AnalyzerFactory2 implements Factory {
    public final Provider dependency1;
    public final Provider dependency2;
    public final Provider dependency3;
    public final Provider dependency4;
    public final Provider dependency5;
    public final Provider dependency6;

    public AnalyzerFactory2(
        Factory dependency1,
        Provider dependency2,
        Provider dependency3,
        Provider dependency4,
        Provider dependency5,
        Provider dependency6
    ) {
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = dependency3;
        this.dependency4 = dependency4;
        this.dependency5 = dependency5;
        this.dependency6 = dependency6;
    }

    @Override
    public final Object get() {
        // All six providers resolve on every call, so a provider that builds new objects gives
        // each controller its own instances.
        SdkConfiguration firstArgument = (SdkConfiguration) dependency1.get();
        LocationSource secondArgument = (LocationSource) dependency2.get();
        WakeupGeofencePlanter thirdArgument = (WakeupGeofencePlanter) dependency3.get();
        SensorController fourthArgument = (SensorController) dependency4.get();
        UserActivityListener fifthArgument = (UserActivityListener) dependency5.get();
        SuspendingProcessor sixthArgument = (SuspendingProcessor) dependency6.get();
        return new ForegroundServiceController(firstArgument, secondArgument, thirdArgument, fourthArgument, fifthArgument, sixthArgument);
    }
}
