package common

/**
 * An activity recognition result: when it was made and the activities it found likely.
 */
interface ActivityRecognitionResult {
    fun getTime(): Long

    fun getProbableActivities(): List<Any>
}
