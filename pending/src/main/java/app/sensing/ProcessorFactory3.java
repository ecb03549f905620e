/*
 * Builds one GeofencingRecorder per create call from the given geofence monitor and sink. The
 * GeofenceRecordMapper comes from the holder's sourceProvider each time, and the cast fails if
 * that provider yields another type.
 */
package app.sensing;

public final class ProcessorFactory3 implements GeofencingRecorderFactory {
    public final ProviderHolder2 componentProvider;

    public ProcessorFactory3(ProviderHolder2 componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public final GeofencingRecorder create(GeofenceMonitor triggerSource, PayloadConsumer eventSink) {
        GeofenceRecordMapper recordMapper = (GeofenceRecordMapper) this.componentProvider.sourceProvider.get();
        return new GeofencingRecorder(triggerSource, eventSink, recordMapper);
    }
}
