package app.sensing;

/**
 * Each get() returns a new TimingStatsCalculator.
 */
public final class TimingStatsCalculatorFactory implements ya.c_2 {

    @Override
    public final Object get() {
        return new TimingStatsCalculator();
    }

    public abstract static class InstanceHolder {
        public static final TimingStatsCalculatorFactory instance = new TimingStatsCalculatorFactory();
    }
}
