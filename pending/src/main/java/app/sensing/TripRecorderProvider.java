/*
 * Builds a new BatchingSensorSource on each call from the given Bluetooth wrapper and payload
 * consumer.
 */
package app.sensing;

public final class TripRecorderProvider implements RecorderFactory {

    public final SensorDefaults defaults;

    public TripRecorderProvider(SensorDefaults sensorDefaults) {
        this.defaults = sensorDefaults;
    }

    @Override
    public final BatchingSensorSource create(BluetoothWrapper bluetoothWrapper, PayloadConsumer payloadConsumer) {
        // The mapper and time source are fetched from the SensorDefaults providers on every create
        // call, so those providers decide whether the instances are shared.
        return new BatchingSensorSource(bluetoothWrapper, payloadConsumer, (RecordedBluetoothMapper) this.defaults.config.get(), (TimeSource) this.defaults.source.get());
    }
}
