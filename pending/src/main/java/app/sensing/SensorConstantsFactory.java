package app.sensing;

/**
 * Each get() returns a new SensorConstants.
 */
public final class SensorConstantsFactory implements ya.c_2 {

    @Override
    public final Object get() {
        return new SensorConstants();
    }

    /**
     * One shared factory instance; it holds no state.
     */
    public abstract static class InstanceHolder {
        public static final SensorConstantsFactory instance = new SensorConstantsFactory();
    }
}
