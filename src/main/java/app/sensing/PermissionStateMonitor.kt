/*
 * Works out why the engine is starting by comparing a JSON permission snapshot kept in shared
 * preferences with the current GPS and permission state. Any outcome other than NOTHING_CHANGED
 * rewrites the snapshot, so the next call compares against the new state.
 */
package app.sensing

import android.content.SharedPreferences

import com.google.gson.Gson

class PermissionStateMonitor(
    private val sharedPreferences: SharedPreferences,
    private val permissionChecker: PermissionChecker,
    private val gpsStateProvider: ConfigProvider3,
    private val gson: Gson,
    private val buildMaster: BuildMaster
) : PermissionStateProvider {

    override fun getStartReason(): StartReason {
        val lastPermissionStateStr: String
        // Reads under PrefsLock.lock; a missing key or a null value becomes the empty string,
        // which means FIRST_TIME.
        synchronized(PrefsLock.lock) {
            lastPermissionStateStr =
                sharedPreferences.getString("last_permission_state", "") ?: ""
        }
        val startReason = if (lastPermissionStateStr.isEmpty()) {
            StartReason.FIRST_TIME
        } else {
            // If the stored JSON is malformed, Gson throws here and the exception leaves
            // getStartReason.
            val lastState = gson.fromJson(lastPermissionStateStr, PermissionState::class.java)

            // The checks run in a fixed order and only the first mismatch is reported; for
            // example, if the activity and bluetooth values both changed, the result is
            // ACTIVITY_PERMISSION_CHANGED.
            when {
                lastState.phonePermission() != toPermissionValue(gpsStateProvider.isEnabled()) ->
                    StartReason.LOCATION_PERMISSION_CHANGED

                lastState.activityPermission() != if (permissionChecker.isGranted(
                    if(buildMaster.isAtLeastQ()) ACTIVITY_RECOGNITION else ACTIVITY_RECOGNITION_S
                ))
                    1
                else
                    0 -> {
                    StartReason.ACTIVITY_PERMISSION_CHANGED
                }

                lastState.gpsPermission() != if (permissionChecker.isGranted(READ_PHONE_STATE)) 1 else 0 ->
                    StartReason.PHONE_PERMISSION_CHANGED

                // Bluetooth is encoded as 1 for granted, 0 for denied, or -1 when the build is
                // below S.
                lastState.bluetoothPermission() != if (buildMaster.isAtLeastS()) {
                    if (permissionChecker.isGranted(BLUETOOTH_CONNECT)) 1 else 0
                } else -1 ->
                    StartReason.BLUETOOTH_PERMISSION_CHANGED

                else -> StartReason.NOTHING_CHANGED
            }
        }

        // if permission changed, save the new permission settings
        if (startReason != StartReason.NOTHING_CHANGED) {
            // Rebuilds the snapshot from fresh reads, which also covers FIRST_TIME, where no
            // comparison ran.
            val permissionState = PermissionState(
                toPermissionValue(gpsStateProvider.isEnabled()),
                if (permissionChecker.isGranted(
                        if (buildMaster.isAtLeastQ()) {
                            ACTIVITY_RECOGNITION
                        } else {
                            ACTIVITY_RECOGNITION_S
                        }
                    ))
                    1
                else
                    0,
                if (permissionChecker.isGranted(READ_PHONE_STATE)) 1 else 0,
                if (buildMaster.isAtLeastS()) {
                    if (permissionChecker.isGranted(BLUETOOTH_CONNECT)) 1 else 0
                } else -1
            )
            val jsonPermission = gson.toJson(permissionState)
            // The snapshot is saved only on change, so an unchanged state causes no preference
            // write.
            sharedPreferences.setLastPermissionState(jsonPermission)
        }
        return startReason
    }

    /**
     * Permission name strings passed to the checker; ACTIVITY_RECOGNITION_S is the Play services
     * variant used below Q.
     */
    companion object {
        private const val ACTIVITY_RECOGNITION =
            "android.permission.ACTIVITY_RECOGNITION"

        private const val ACTIVITY_RECOGNITION_S =
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        private const val READ_PHONE_STATE =
            "android.permission.READ_PHONE_STATE"
        private const val BLUETOOTH_CONNECT =
            "android.permission.BLUETOOTH_CONNECT"
    }
}
