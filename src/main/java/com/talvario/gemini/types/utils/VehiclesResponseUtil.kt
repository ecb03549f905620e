/*
 * Returns the vehicles with a DriveScape product type and an INCOMPLETE or SUCCESS provisioning
 * state, in their original order. An empty vehicle list gives an empty result.
 */
package com.talvario.gemini.types.utils

import com.talvario.gemini.types.VehicleResponse
import com.talvario.gemini.types.VehiclesResponse

fun VehiclesResponse.getActiveDriveScapeVehicles(): List<VehicleResponse> {
    val activeDSVehicles = mutableListOf<VehicleResponse>()
    for (i in 0 until vehicles.size) {
        val vehicle = vehicles[i]
        if (vehicle.tag_product_type == TagProductType.DRIVESCAPE) {
            if (vehicle.provisioning_state == ProvisioningState.INCOMPLETE || vehicle.provisioning_state == ProvisioningState.SUCCESS) {
                activeDSVehicles.add(vehicle)
            }
        }
    }
    return activeDSVehicles
}
