package app.sensing

/** An activity recognition result: when it was detected and the activities it found likely. */
interface ActivityResult2 {
    val timestamp: Long

    val probableActivities: List<DetectedActivityAdapter>
}
