/*
 * Holds one uncalibrated magnetometer sample with its per-axis bias, accuracy and tracking state,
 * serialised by Gson under the annotated keys. Instances built without the trailing arguments get
 * computedBias -1, trackingState "UNKNOWN" and id 0, and Gson leaves id out as transient. The same
 * mutable timestamp and Float fields feed both downSample and encode. encode overwrites them, so
 * the order of the two calls decides what the downsampler receives.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass
import app.sensing.DurationEstimator
import app.sensing.SensorDataMapper
import com.google.gson.annotations.SerializedName

data class MagnetometerData(
    @SerializedName("accuracy")
    val accuracy: Int,

    @SerializedName("time_unix_epoch")
    override var timestamp: Long,

    @SerializedName("bias_x")
    var xBias: Float,

    @SerializedName("bias_y")
    var yBias: Float,

    @SerializedName("bias_z")
    var zBias: Float,

    @SerializedName("mag_x")
    var xUncalibrated: Float,

    @SerializedName("mag_y")
    var yUncalibrated: Float,

    @SerializedName("mag_z")
    var zUncalibrated: Float,

    @SerializedName("computed_bias")
    val computedBias: Int = -1,

    @SerializedName("tracking_state")
    override var trackingState: String = "UNKNOWN",

    @Transient
    val id: Long = 0,
) : BaseData(),
    UnprocessedTimestampData,
    PersistsState,
    Persisted,
    FixedFloatEncodable,
    DownSampled {
    /**
     * Hands over the reading with the timestamp divided by 1000.0, so 1500 arrives as 1.5. The
     * axis and bias values pass through unchanged, and computedBias may be the default -1.
     */
    override fun downSample(downSampler: Pablo) {
        downSampler.processRawMagnetometer(
            timestamp / 1000.0,
            xUncalibrated,
            yUncalibrated,
            zUncalibrated,
            accuracy,
            computedBias,
            xBias,
            yBias,
            zBias
        )
    }

    /**
     * A getter with no backing field, so Gson has nothing to serialise and every instance reports
     * the same class.
     */
    override val collectorOrigin: KClass<*>
        get() = SensorDataMapper::class

    /**
     * The timestamp goes through ratioForDuration and then roundTo with 11, and Double.toLong
     * truncates the result toward zero. The six axis and bias Floats use roundTo with 10. accuracy
     * and computedBias are Ints and stay as they are.
     */
    override fun encode(encoder: DurationEstimator) {
        timestamp =
            encoder.roundTo(encoder.ratioForDuration(timestamp), 11).toLong()
        xUncalibrated = encoder.roundTo(xUncalibrated.toDouble(), 10).toFloat()
        yUncalibrated = encoder.roundTo(yUncalibrated.toDouble(), 10).toFloat()
        zUncalibrated = encoder.roundTo(zUncalibrated.toDouble(), 10).toFloat()
        xBias = encoder.roundTo(xBias.toDouble(), 10).toFloat()
        yBias = encoder.roundTo(yBias.toDouble(), 10).toFloat()
        zBias = encoder.roundTo(zBias.toDouble(), 10).toFloat()
    }

}
