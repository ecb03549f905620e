package com.talvario.sdk.sensorflowinterface;

/**
 * Stand-in for the sensor-flow interface library (com.talvario.sdk.sensorflowinterface), which is
 * not in the tree: how much a sensor flow logs.
 */
public enum SensorFlowLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
