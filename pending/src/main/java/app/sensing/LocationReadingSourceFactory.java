/*
 * Supplies a LocationReadingSource for Dagger from one stored provider of a
 * RecordedLocationReader, which is asked for a value in each get() call.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationReadingSourceFactory implements Factory {
    public final Provider eventBasedLocationReaderProvider;

    /**
     * The provider is stored unchecked; a null one fails only when get() calls it.
     */
    public LocationReadingSourceFactory(Provider eventBasedLocationReaderProvider) {
        this.eventBasedLocationReaderProvider = eventBasedLocationReaderProvider;
    }

    @Override
    public final Object get() {
        // Creates a new LocationReadingSource on each call, wrapping the RecordedLocationReader
        // the provider yields.
        RecordedLocationReader eventBasedLocationReader = (RecordedLocationReader) eventBasedLocationReaderProvider.get();
        return new LocationReadingSource(eventBasedLocationReader);
    }
}
