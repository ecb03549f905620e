/*
 * Fetches the user's vehicle list from the server, creates a local vehicle record when that list
 * is empty, and publishes the resulting list on RxEventBus. fetchOrCreateVehicle sends the
 * request, and its observer either emits the response or calls createNewVehicle. Once putVehicle
 * succeeds, its observer calls postAllVehicles, which fetches the list again and emits it. Every
 * observer only logs errors, so a failed step ends the chain without anything being emitted.
 */
package com.talvario.gemini

import android.content.Context
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.UserManager
import com.talvario.sdk.VehicleDb
import com.talvario.sdk.types.Vehicle
import com.talvario.sdk.types.VehicleType
import com.talvario.sdk.types.Vehicles
import java.util.Date

object VehicleDbHandler {
    fun createNewVehicle(context: Context) {
        //Create a unique identifier from the user id and the current time
        val s = "${UserManager.get(context).getUserID()}-${System.currentTimeMillis()}"
        CLog.i("VehicleDBHandler", "Trying to create new vehicle to link $s")
        //Create a new vehicle and store it
        val vehicle = Vehicle(0,
            "",
            "",
            "",
            "",
            "",
            s,
            1.0f,
            VehicleType.CAR,
            false,
            0,
            0,
            "",
            "",
            "",
            Date(),
            false,
            Date(),
            Date(),
            Date())

        VehicleDb.get(context).putVehicle(vehicle,
            CreateVehicleObserver(context))
    }

    fun fetchOrCreateVehicle(context: Context?) {
        // context!! throws a NullPointerException when null is passed, even though the parameter
        // type is nullable.
        val vehicleRequester =
            PassThruRequester(context!!)
        vehicleRequester.get("/mobile/v3/get_vehicles_v2", VehiclesResponse::class.java,
            FetchOrCreateVehicleObserver(context), true)

    }

    fun postAllVehicles(context: Context?) {
        val vehicleRequester =
            PassThruRequester(context!!)
        vehicleRequester.get("/mobile/v3/get_vehicles_v2", VehiclesResponse::class.java,
            PostAllVehiclesObserver(), true)
    }

    class CreateVehicleObserver(private val context: Context): OnNextObserver<Vehicles>() {

        override fun onNext(vehicles: Vehicles) {
            CLog.i("VehicleDBHandler", "createVehicle : onNext $vehicles")
            // The stored vehicle is not emitted directly; a fresh server fetch is emitted instead,
            // so listeners receive a VehiclesResponse, not Vehicles.
            postAllVehicles(context)
        }

        override fun onError(e: Throwable) {
            CLog.e("VehicleDBHandler", "createVehicle : error ${e.message}")
        }
    }

    class FetchOrCreateVehicleObserver(private val context: Context) : OnNextObserver<VehiclesResponse>() {

        override fun onNext(vehiclesResponse: VehiclesResponse) {
            CLog.i("VehicleDBHandler", "fetchOrCreateVehicle : Found vehicles $vehiclesResponse")

            // A list with no vehicles triggers creation, and that branch emits nothing until
            // postAllVehicles returns. Any non-empty list is emitted as it is.
            if (vehiclesResponse.vehicles.size == 0) {
                createNewVehicle(context)
            } else {
                RxEventBus.emitByType(vehiclesResponse)
            }
        }

        override fun onError(e: Throwable) {
            CLog.e("VehicleDBHandler", "fetchOrCreateVehicle : error ${e.message}")
        }

    }


    class PostAllVehiclesObserver : OnNextObserver<VehiclesResponse>() {

        override fun onNext(vehiclesResponse: VehiclesResponse) {
            CLog.i("VehicleDBHandler", "postAllVehiclesList : Found vehicles $vehiclesResponse")

            RxEventBus.emitByType(vehiclesResponse)
        }

        override fun onError(e: Throwable) {
            CLog.e("VehicleDBHandler", "postAllVehiclesList : error ${e.message}")
        }

    }
}
