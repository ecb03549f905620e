/*
 * Stateless factory; InstanceHolder keeps one shared factory, yet each get() still creates a new
 * SensorConstants.
 */
package app.sensing;

import dagger.internal.Factory;

public final class SensorConstantsFactory implements Factory {

    @Override
    public final Object get() {
        return new SensorConstants();
    }

    public abstract static class InstanceHolder {
        public static final SensorConstantsFactory instance = new SensorConstantsFactory();
    }
}
