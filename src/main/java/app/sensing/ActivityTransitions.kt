package app.sensing

/** A batch of activity transitions as activity recognition reports them. */
interface ActivityTransitions {
    val transitions: List<TimestampSource>
}
