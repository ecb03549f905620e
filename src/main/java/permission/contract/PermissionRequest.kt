package permission.contract

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

object PermissionRequest {
    /**
     * The intent the activity result registry turns into a runtime permission request.
     */
    fun buildRequestIntent(permissions: Array<String>): Intent =
        Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
            .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
}
