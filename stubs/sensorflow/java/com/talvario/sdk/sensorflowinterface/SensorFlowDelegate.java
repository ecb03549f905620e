package com.talvario.sdk.sensorflowinterface;

import java.util.Map;

/**
 * Stand-in for the sensor-flow interface library (com.talvario.sdk.sensorflowinterface), which is
 * not in the tree: the receiver of what a sensor flow finds, and of what it asks of its host (the
 * engine's SensorFlowBridge). The stand-in sensor flow never calls it.
 */
public interface SensorFlowDelegate {
    void onSensorFlowOutput(String algorithm, String type, Map<String, Object> data, boolean isInternal);

    void onAlgorithmStateChanged();

    void pushToTick(String key, Map<String, Object> data);

    void requestModelServiceDownload(int requestId, String modelType, String modelName, String modelVersion,
            String destinationDirectory, String destinationFileName);

    void cancelModelServiceDownload(int requestId);

    String getDeviceId();

    String getSdkVersion();

    String getTimeZone();

    double getBatteryPercentage();
}
