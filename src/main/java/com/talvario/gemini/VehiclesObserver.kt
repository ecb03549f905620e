/*
 * Decides where to navigate once the vehicle list arrives. Only the first vehicle returned by
 * getActiveDriveScapeVehicles is inspected. A SUCCESS provisioning state clears the onboarded flag
 * and opens MainActivity, and any other state opens BePatientActivity. An empty list or a failed
 * request leaves the current screen in place.
 */
package com.talvario.gemini

import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.ProvisioningState
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver

internal class VehiclesObserver(private val activity: BaseActivity) : OnNextObserver<Any>() {

    override fun onNext(response: Any) {
        onVehiclesReceived((response as VehiclesResponse))
    }

    override fun onError(e: Throwable) {
        // Errors are only logged; no dialog or retry follows.
        CLog.w("VehicleSettingsHandler", "checkIfCurrentVehicleIsActive : error " + e.message)
    }

    fun onVehiclesReceived(vehiclesResponse: VehiclesResponse) {
        CLog.i("VehicleSettingsHandler", "checkIfCurrentVehicleIsActive : Found vehicles $vehiclesResponse")
        val vehicleList = vehiclesResponse.getActiveDriveScapeVehicles()
        if (!vehicleList.isEmpty()) {
            if ((vehicleList[0].provisioning_state == ProvisioningState.SUCCESS)) {
                activity.getDemoApplication().preferences.edit().putBoolean("IS_USER_ONBOARDED_KEY", false).apply()
                activity.navigateTo(MainActivity::class.java, true)
            } else {
                activity.startActivityAndFinish(BePatientActivity::class.java)
            }
        }
    }
}
