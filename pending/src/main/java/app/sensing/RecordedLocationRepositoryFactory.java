/*
 * Turns an injected reader provider into a repository object on demand, keeping no state beyond
 * that provider.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new RecordedLocationRepository per call around the resolved reader.
 */
public final class RecordedLocationRepositoryFactory implements Factory {
    public final Provider dependency;

    public RecordedLocationRepositoryFactory(Provider dependency) {
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        // Resolved on every call, so whether the reader is shared depends on how the provider is
        // scoped; a binding of another type throws ClassCastException here.
        RecordedLocationReader argument = (RecordedLocationReader) dependency.get();
        return new RecordedLocationRepository(argument);
    }
}
