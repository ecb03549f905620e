/*
 * Merges two drive-event samples into one. When the next context has its own start sample, the
 * next context wins outright. Otherwise a new item keeps the previous start sample and takes every
 * other field from the next.
 */
package app.sensing

internal class ModeMerger {
    fun merge(
        prevDriveEventContext: SampleItem,
        nextDriveEventContext: SampleItem
    ): SampleItem {
        // Without a start sample in the next context, the previous one is carried over.
        val manualDriveContext = nextDriveEventContext.startDriveSample
        return if (manualDriveContext == null) {
            SampleItem(
                startDriveSample = prevDriveEventContext.startDriveSample,
                goOffDriveOrManualDriveSample = nextDriveEventContext.goOffDriveOrManualDriveSample,
                continueManualStartContinentDrive = nextDriveEventContext.continueManualStartContinentDrive,
                movementType = nextDriveEventContext.movementType
            )
        } else {
            // A start sample in the next context replaces the whole previous context, and none of
            // its fields are kept.
            nextDriveEventContext
        }
    }
}
