/*
 * Reports why this app's previous process ended, using the platform's historical exit records,
 * available from API 30. It asks ActivityManager for at most one record for this package. That
 * record becomes a ProcessExitDetail holding a readable reason label, its description and its
 * timestamp. With no record, null is returned.
 */
package app.sensing

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.R)
public class ProcessExitInfoProvider(
    private val context: Context,
    private val activityManager: ActivityManager,
    private val applicationExitInfoReasonMapper: ApplicationExitInfoReasonMapper
)
    : ObSource {
    override fun getOldProcessExitInfo(): ProcessExitDetail? {

        // pid 0 matches any process of the package. maxNum 1 keeps only the first entry, which is
        // the most recent because the platform lists newest first.
        val matchingExitReasons = activityManager.getHistoricalProcessExitReasons(
            context.packageName,
            0,
            1
        )

        if (matchingExitReasons.isNotEmpty()) {
            return ProcessExitDetail(
                reason = when (matchingExitReasons.first().reason) {
                    ApplicationExitInfo.REASON_ANR -> "ANR"
                    ApplicationExitInfo.REASON_CRASH -> "CRASH"
                    ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH NATIVE"
                    ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY DIED"
                    ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE RESOURCE USE"
                    ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT SELF"
                    ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION FAILURE"
                    ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW MEMORY"
                    ApplicationExitInfo.REASON_OTHER -> "OTHER"
                    ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION CHANGE"
                    ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
                    ApplicationExitInfo.REASON_USER_REQUESTED -> "USER REQUESTED"
                    ApplicationExitInfo.REASON_USER_STOPPED -> "USER STOPPED"
                    else -> "UNKNOWN"
                },
                description = matchingExitReasons.first().description ?: "",
                timestamp = matchingExitReasons.first().timestamp,
            )
        } else {
            return null
        }
    }
}
