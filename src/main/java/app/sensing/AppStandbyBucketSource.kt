package app.sensing

import android.app.usage.UsageStatsManager

/**
 * Acquire's an app's current StandbyBucket from the Android [UsageStatsManager].
 *
 * This source returns an integer that is one of the `UsageStatsManager.STANDBY_BUCKET_*`
 * constants.
 */
class AppStandbyBucketSource(
    val usageStatsManager: UsageStatsManager
) : CountSource {
    /**
     * The bucket is read fresh on every call and is not cached.
     */
    override fun getCount(): Int {
        val stats =
            usageStatsManager.appStandbyBucket
        return stats
    }
}
