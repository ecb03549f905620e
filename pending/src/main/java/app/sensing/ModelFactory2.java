/*
 * Creates a new PhoneDataModel on each get(). The model is fed by the shared SensorFactory
 * provider, not by an injected one.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ModelFactory2 implements Factory {
    public final Provider dependency;

    public ModelFactory2() {
        this.dependency = SensorFactory.InstanceHolder.SHARED;
    }

    @Override
    public final Object get() {
        // The shared provider must return a RecordedPhoneDataSource, or this cast throws.
        RecordedPhoneDataSource argument = (RecordedPhoneDataSource) dependency.get();
        return new PhoneDataModel(argument);
    }
}
