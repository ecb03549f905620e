/*
 * Builds a GeofencingRecorder from an AppEnvironment and the RecordedDataSink that takes its
 * recorded data.
 */
package app.sensing;

public interface GeofencingRecorderFactory {

    GeofencingRecorder create(AppEnvironment first, RecordedDataSink second);
}
