/*
 * Requests one runtime permission and reports whether it was granted. If the permission is already
 * held, getSynchronousResult answers true and nothing is launched. Otherwise the intent from
 * PermissionRequest.buildRequestIntent is launched, and parseResult reads the grant results from
 * the returned data.
 */
package permission.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionContract : ActivityResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent =
        createPermissionIntent(context, input)

    override fun getSynchronousResult(
        context: Context,
        input: String
    ): SynchronousResult<Boolean>? =
        checkPermissionSync(context, input)

    /**
     * Null data or a result code other than RESULT_OK gives false. Otherwise the result is true if
     * any grant-result entry is PERMISSION_GRANTED, and false when that extra is missing.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return when (intent) {
            null -> false
            else -> when (resultCode) {
                Activity.RESULT_OK ->
                    intent
                        .getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
                        ?.any { it == PackageManager.PERMISSION_GRANTED }
                        ?: false
                else -> false
            }
        }
    }

    fun createPermissionIntent(context: Context, input: String): Intent {
        return PermissionRequest.buildRequestIntent(arrayOf(input))
    }

    /**
     * Returning null rather than SynchronousResult(false) for a permission not yet held lets the
     * launch go ahead and ask the user.
     */
    fun checkPermissionSync(context: Context, input: String): SynchronousResult<Boolean>? {
        return when (ContextCompat.checkSelfPermission(context, input)) {
            PackageManager.PERMISSION_GRANTED -> SynchronousResult(true)
            else -> null
        }
    }

}
