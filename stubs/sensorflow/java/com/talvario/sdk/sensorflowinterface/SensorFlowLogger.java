package com.talvario.sdk.sensorflowinterface;

/**
 * Stand-in for the sensor-flow interface library (com.talvario.sdk.sensorflowinterface), which is
 * not in the tree: the log a sensor flow writes to. The engine only passes it on.
 */
public interface SensorFlowLogger {
}
