/*
 * Dagger factory that returns the shared SensorEventMapper2 instance on every get(), plus a holder
 * with one shared factory.
 */
package app.sensing;

import dagger.internal.Factory;

public final class SensorDataProvider2 implements Factory {
    @Override
    public final Object get() {
        return SensorEventMapper2.INSTANCE;
    }

    public abstract static class SensorHolder {
        public static final SensorDataProvider2 instance = new SensorDataProvider2();
    }
}
