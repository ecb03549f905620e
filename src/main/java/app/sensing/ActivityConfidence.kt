package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData

/**
 * How sure activity recognition is of what the user does. Only the first (most likely) prediction
 * counts, with its confidence from 0 to 100.
 */
object ActivityConfidence {
    /** Driving at this confidence or more warms the state machine up (the default of StateTimeoutConfiguration). */
    const val MEDIUM_CONFIDENCE = 60

    /** Driving at this confidence or more counts as driving outright. */
    const val HIGH_CONFIDENCE = 85

    private val onFootTypes = setOf("ON_FOOT", "WALKING", "RUNNING")

    fun isMediumConfidenceDriving(data: ActivityRecognitionData): Boolean =
        data.predictions.firstOrNull()?.let { it.type == "AUTOMOTIVE" && it.confidence >= MEDIUM_CONFIDENCE } ?: false

    fun isMediumConfidence(data: ActivityRecognitionData): Boolean = isMediumConfidenceDriving(data)

    fun isOnFoot(data: ActivityRecognitionData): Boolean =
        data.predictions.firstOrNull()?.let { it.type in onFootTypes && it.confidence >= MEDIUM_CONFIDENCE } ?: false
}

typealias ActivityClassifier = ActivityConfidence

typealias DrivingConfidenceChecker = ActivityConfidence

fun isMediumConfidenceDriving(data: ActivityRecognitionData): Boolean = ActivityConfidence.isMediumConfidenceDriving(data)

fun ActivityRecognitionData.isOnFoot(): Boolean = ActivityConfidence.isOnFoot(this)
