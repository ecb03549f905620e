package com.talvario.sdk.sensorflowinterface;

/**
 * Stand-in for the sensor-flow interface library (com.talvario.sdk.sensorflowinterface), which is
 * not in the tree: the receiver of what a sensor flow finds. The engine only passes it on.
 */
public interface SensorFlowDelegate {
}
