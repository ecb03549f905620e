/*
 * Read and write access to one stored SensorReading.
 */
package app.sensing;

public interface SlotAccessor {
    SensorReading getData();

    void setData(SensorReading locationSample);
}
