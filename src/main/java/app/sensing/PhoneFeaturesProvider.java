/*
 * Supplies the on-phone features part of device context data.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData;

public interface PhoneFeaturesProvider {
    DeviceContextData.OnPhoneFeatures getPhoneFeatures();
}
