/*
 * Dagger factory that creates a new TimeScaleConverter on each get(), plus a holder with one
 * shared factory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class TimeConverterProvider implements Factory {
    @Override
    public final Object get() {
        return new TimeScaleConverter();
    }

    public abstract static class ConverterHolder {
        public static final TimeConverterProvider instance = new TimeConverterProvider();
    }
}
