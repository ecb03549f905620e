package com.talvario.sdk.sensorflowinterface;

/**
 * Stand-in for the sensor-flow interface library (com.talvario.sdk.sensorflowinterface), which is
 * not in the tree: the log a sensor flow writes to (the engine's SensorFlowLogAdapter).
 */
public interface SensorFlowLogger {
    void logSensorFlow(SensorFlowLogLevel level, String tag, String message);
}
