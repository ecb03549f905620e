/*
 * Supplies a DeviceContextData.AdditionalInfo; callers must handle the checked
 * PackageManager.NameNotFoundException it declares.
 */
package app.sensing;

import android.content.pm.PackageManager;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData;

public interface DeviceInfoSource {
    DeviceContextData.AdditionalInfo getAdditionalInfo() throws PackageManager.NameNotFoundException;
}
