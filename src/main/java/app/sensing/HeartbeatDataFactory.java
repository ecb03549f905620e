/*
 * Builds a HeartbeatData from an event, a base record and a driver-confidence string. It may throw
 * PackageManager's NameNotFoundException.
 */
package app.sensing;

import android.content.pm.PackageManager;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

public interface HeartbeatDataFactory {

  HeartbeatData createHeartbeatData(TrackingEvent trackingEvent, BaseRecord baseType, String driverConfidence)
      throws PackageManager.NameNotFoundException;
}
