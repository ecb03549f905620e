/*
 * Builds a ConvertingSensorSource from an ObservableStateSource and a PayloadConsumer.
 */
package app.sensing;

public interface UploaderFactory {
    ConvertingSensorSource createUploader(ObservableStateSource source, PayloadConsumer payloadConsumer);
}
