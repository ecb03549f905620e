/*
 * Supplies heartbeat additional info, and may throw PackageManager.NameNotFoundException while
 * gathering it.
 */
package app.sensing;

import android.content.pm.PackageManager;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

public interface PackageInfoSource {

    HeartbeatData.HeartbeatAdditionalInfo getAdditionalInfo() throws PackageManager.NameNotFoundException;
}
