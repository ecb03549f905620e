package app.sensing;

public final class LocationReadingSourceFactory implements ya.c_2 {
    public final nb.a_2 eventBasedLocationReaderProvider;

    public LocationReadingSourceFactory(nb.a_2 eventBasedLocationReaderProvider) {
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
