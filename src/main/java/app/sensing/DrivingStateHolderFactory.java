/*
 * Stateless Dagger factory kept as a single Holder instance. Every get() returns a new
 * DrivingStateHolder.
 */
package app.sensing;

import dagger.internal.Factory;

public final class DrivingStateHolderFactory implements Factory {
    public abstract static class Holder {
        public static final DrivingStateHolderFactory instance = new DrivingStateHolderFactory();
    }

    @Override
    public final Object get() {
        return new DrivingStateHolder();
    }
}
