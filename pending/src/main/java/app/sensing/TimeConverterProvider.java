package app.sensing;

public final class TimeConverterProvider implements ya.c_2 {
    @Override
    public final Object get() {
        return new TimeScaleConverter();
    }

    /**
     * Shared instance; the provider holds no state, so one suffices.
     */
    public abstract static class ConverterHolder {
        public static final TimeConverterProvider instance = new TimeConverterProvider();
    }
}
