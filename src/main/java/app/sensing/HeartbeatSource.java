/*
 * Supplies the phone-side feature set that goes with heartbeat data.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

public interface HeartbeatSource {
    HeartbeatData.HeartbeatOnPhoneFeatures heartbeatFeatures();
}
