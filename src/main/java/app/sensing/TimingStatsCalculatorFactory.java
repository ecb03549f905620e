/*
 * Dependency-free factory; the InstanceHolder singleton can be shared, while every get() returns a
 * fresh TimingStatsCalculator.
 */
package app.sensing;

import dagger.internal.Factory;

public final class TimingStatsCalculatorFactory implements Factory {

    @Override
    public final Object get() {
        return new TimingStatsCalculator();
    }

    public abstract static class InstanceHolder {
        public static final TimingStatsCalculatorFactory instance = new TimingStatsCalculatorFactory();
    }
}
