/*
 * Builds a new UploadChunkFactory on every get(). It resolves sensor metadata, a key-value source
 * and availability from three providers, in that order. Each provider is cast to its expected
 * type, so a provider wired into the wrong slot throws ClassCastException here.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SessionFactory2 implements Factory {
    public final Provider firstDependency;
    public final Provider secondDependency;
    public final Provider thirdDependency;

    public SessionFactory2(
        Provider firstDependency,
        Provider secondDependency,
        Provider thirdDependency
    ) {
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
        this.thirdDependency = thirdDependency;
    }

    @Override
    public final Object get() {
        SensorMetadata firstArgument = (SensorMetadata) firstDependency.get();
        KeyValueSource secondArgument = (KeyValueSource) secondDependency.get();
        Availability thirdArgument = (Availability) thirdDependency.get();
        // Arguments are passed in the same order as the providers.
        return new UploadChunkFactory(firstArgument, secondArgument, thirdArgument);
    }
}
