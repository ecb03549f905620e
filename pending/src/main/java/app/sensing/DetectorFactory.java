/*
 * Implements PayloadRecorderFactory: each createRecorder call reads the RecordStore from the
 * holder and passes it, with both arguments, into a new RecordingFlowSource.
 */
package app.sensing;

public final class DetectorFactory implements PayloadRecorderFactory {
  public final StoreHolder storeHolder;

  public DetectorFactory(StoreHolder storeHolder) {
    this.storeHolder = storeHolder;
  }

  @Override
  public final RecordingFlowSource createRecorder(ActivityFlowSource3 dataSource,
      PayloadConsumer sensorFlow) {
    RecordStore store = (RecordStore) storeHolder.store.get();
    return new RecordingFlowSource(dataSource, sensorFlow, store);
  }
}
