/*
 * Launches a caller-built Intent unchanged and hands back its result code and data as an
 * ActivityResult, without reading either.
 */
package permission.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class IntentPassthroughContract : ActivityResultContract<Intent, ActivityResult>() {

    override fun createIntent(context: Context, input: Intent): Intent =
        createIntentFromInput(context, input)

    fun createIntentFromInput(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
