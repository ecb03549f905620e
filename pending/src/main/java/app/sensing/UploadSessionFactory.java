/*
 * Builds a SensorRecordingSource from a LocationDao and a PayloadConsumer.
 */
package app.sensing;

public interface UploadSessionFactory {
    SensorRecordingSource create(LocationDao locationDao, PayloadConsumer payloadConsumer);
}
