package app.sensing;

public final class RecordedLocationSessionFactory implements StreamFactory {
    public final ServiceHolder sourceProvider;

    public RecordedLocationSessionFactory(ServiceHolder sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    /**
     * Fetches the reader on each call. The cast throws ClassCastException if the held service is
     * not a RecordedLocationReader.
     */
    @Override
    public final RecordingLocationProvider create(FlowSource6 flowIo, PayloadConsumer responder) {
        RecordedLocationReader recordedLocationReader = (RecordedLocationReader) this.sourceProvider.service.get();
        return new RecordingLocationProvider(flowIo, responder, recordedLocationReader);
    }
}
