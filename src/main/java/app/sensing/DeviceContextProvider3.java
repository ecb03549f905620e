/*
 * Contract for collecting DeviceContextData for a tracking event and session; implementations may
 * throw PackageManager.NameNotFoundException to their callers.
 */
package app.sensing;

import android.content.pm.PackageManager;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData;

public interface DeviceContextProvider3 {
    DeviceContextData collectDeviceContext(
            TrackingEvent collectionType, BaseRecord session) throws PackageManager.NameNotFoundException;
}
