/*
 * Turns one list of collected points plus device and app details into a payload that Gson writes
 * as JSON. The constructor inputs marked @Transient are read only while the object is built: their
 * values are copied into the named fields, and Gson skips transient fields when writing. The
 * points are wrapped as {"points": [...]} and placed under the one key whose type matches the
 * first element. With Gson's default settings, the keys left null are left out of the JSON.
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import android.os.Build

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData

import app.sensing.Availability
import app.sensing.KeyValueSource
import app.sensing.SensorMetadata

import com.google.gson.annotations.SerializedName

/**
 * Serializable batch of collected points together with device and app metadata.
 * The points are placed under the key that matches the type of their first element.
 * */
internal data class UploadChunk<out T> private constructor(
    @Transient private val lastPoint: Boolean,
    @Transient private val points: List<T>,
    @Transient private val sessionProvider: SensorMetadata,
    @Transient private val versionInfo: KeyValueSource,
    @Transient private val wifiInfo: Availability,
    @SerializedName("device_id") private val deviceId: String,
    @SerializedName("driver_id") private val driverId: String
) {

    /**
     * Public entry point, which always passes false for lastPoint. Callers cannot reach the
     * private primary constructor, so every chunk built outside this class carries lastPoint =
     * false.
     */
    constructor(
        points: List<T>,
        sessionProvider: SensorMetadata,
        versionInfo: KeyValueSource,
        wifiInfo: Availability,
        deviceId: String,
        driverId: String
    ) : this(false, points, sessionProvider, versionInfo, wifiInfo, deviceId, driverId)

    /**
     * Reads versionInfo.value once during construction, so later changes to that source do not
     * show up in a chunk that is already built.
     */
    @SerializedName("app_id")
    private val appId: String = versionInfo.value

    /**
     * Taken from versionInfo.label at construction time, in the same way as appId.
     */
    @SerializedName("app_version")
    private val appVersion: String = versionInfo.label

    /**
     * Holds the model string reported by the device running the code, not a value supplied by the
     * caller.
     */
    @SerializedName("device_model")
    private val deviceModel: String = Build.MODEL

    /**
     * Property initializers run in declaration order, so deviceModel must stay declared above this
     * line. If it moved below, this field would read it before it was set.
     */
    @SerializedName("device_name")
    private val deviceName: String = deviceModel

    /**
     * The same fixed platform string is written into every payload.
     */
    @SerializedName("device_type")
    private val deviceType: String = "ANDROID"

    /**
     * Copied from sessionProvider.version when the chunk is built.
     */
    @SerializedName("install_id")
    private val installId: String = sessionProvider.version

    /**
     * Depends on deviceName being set first, for the same ordering reason as deviceName.
     * device_model, device_name and nickname therefore always carry the same string.
     */
    @SerializedName("nickname")
    private val nickname: String = deviceName

    /**
     * The Android release string of the running device.
     */
    @SerializedName("os_version")
    private val osVersion: String = android.os.Build.VERSION.RELEASE

    /**
     * A fixed value written into every chunk this class builds.
     */
    @SerializedName("schema_version")
    private val schemaVersion: Int = 2

    /**
     * Fixed at 0 for every chunk, whatever constructor arguments are passed.
     */
    @SerializedName("trip_end_hint")
    private val tripEndHint: Int = 0

    /**
     * Turns the availability flag into a number: isAvailable true gives 1 and false gives 0.
     */
    @SerializedName("wifi_connected")
    private val wifiConnected: Int = if (wifiInfo.isAvailable) 1 else 0

    /**
     * Checks only the first element. For example, three AccelerometerData points give
     * {"accelerometer": {"points": [p1, p2, p3]}}. An empty list, or a first element of any other
     * type, leaves this field null. The whole list goes under one key, so callers must keep the
     * points of one chunk to a single type.
     */
    @SerializedName("accelerometer")
    private val accelerometerPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is AccelerometerData }
        ?.let { hashMapOf("points" to it) }

    /**
     * Filled when the first point is ActivityRecognitionData, under the "activity" key.
     */
    @SerializedName("activity")
    private val activityRecognitionPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is ActivityRecognitionData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("bluetooth")
    private val bluetoothPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is BluetoothData }
        ?.let { hashMapOf("points" to it) }

    /**
     * Client event points use the key "client_event".
     */
    @SerializedName("client_event")
    private val clientEventPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is ClientEventData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("device_context")
    private val deviceContextPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is DeviceContextData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("event")
    private val eventPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is EventData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("geofence")
    private val geofencePoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is GeofenceData }
        ?.let { hashMapOf("points" to it) }

    /**
     * LocationData points go under the "gps" key, not under a key named after the type.
     */
    @SerializedName("gps")
    private val gpsPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is LocationData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("gravity")
    private val gravityPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is GravityData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("gyroscope")
    private val gyroscopePoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is GyroscopeData }
        ?.let { hashMapOf("points" to it) }

    /**
     * Filled when the first point is InfractionData. Otherwise it stays null like the other keys.
     */
    @SerializedName("infraction")
    private val infractionPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is InfractionData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("magnetometer")
    private val magnetometerPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is MagnetometerData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("pressure")
    private val pressurePoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is PressureData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("quaternion")
    private val quaternionPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is QuaternionData }
        ?.let { hashMapOf("points" to it) }

    /**
     * SignificantMotionData points are written under the short key "sigmo".
     */
    @SerializedName("sigmo")
    private val sigmoPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is SignificantMotionData }
        ?.let { hashMapOf("points" to it) }

    @SerializedName("state")
    private val statePoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is StateData }
        ?.let { hashMapOf("points" to it) }

    /**
     * This key uses a hyphen, where the other multi-word keys use underscores. Anything that reads
     * the payload must match it exactly.
     */
    @SerializedName("user-acceleration")
    private val userAccelPoints: HashMap<String, List<@UnsafeVariance T>>? = points
        .takeIf { it.isNotEmpty() && it[0] is UserAccelerationData }
        ?.let { hashMapOf("points" to it) }
}
