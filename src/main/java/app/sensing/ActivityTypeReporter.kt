/*
 * Logs activity types as unknown: the first sighting of each type is logged as an error through
 * Logger, and repeats go through LogUtils.log instead.
 */
package app.sensing

import app.sensing.LogUtils.log

class ActivityTypeReporter : IntListener {
    /**
     * Nothing in this class removes entries, so each type takes the error path once per instance.
     */
    val reportedTypes = mutableSetOf<Int>()

    override fun onLevelChanged(type: Int) {
        val metadata = mapOf("type" to "$type")
        // add returns true only when the type was not already in the set.
        if (reportedTypes.add(type)) {
            Logger.logError(
                this::class.java.simpleName,
                "getDetectedActivityType: unknown activity type",
                metadata,
                null
            )
        } else {
            log(
                ActivityTypeReporter::class.java,
                "this::class.java.simpleName",
                Logger,
                "getDetectedActivityType: unknown activity type",
                metadata,
                null
            )
        }
    }
}
