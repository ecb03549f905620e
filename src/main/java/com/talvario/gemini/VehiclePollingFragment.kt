/*
 * Repeatedly requests the vehicle list on a Handler every 30 seconds while the fragment is between
 * G2 and B2, and emits each response on RxEventBus. Each tick checks the bus first, so a request
 * is sent only while no VehiclesResponse is held there. G2 posts the first tick, which runs at
 * once, and B2 removes the pending tick.
 */
package com.talvario.gemini

import android.os.Handler
import android.os.Looper
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester

abstract class VehiclePollingFragment : BaseFragment() {

    /**
     * Uses the looper of the thread that creates the fragment and falls back to the main looper
     * when that thread has none.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val pollIntervalMillis: Long = 30 * 1000 // millis * sec

    // Define your pollable action
    private val pollRunnable: Runnable = object : Runnable {
        override fun run() {
            requestVehiclesIfMissing()
            handler.postDelayed(this, pollIntervalMillis)
        }
    }

    private fun requestVehiclesIfMissing() {
        // Once any VehiclesResponse is on the bus, whether from this poll or from
        // VehicleDbHandler, this tick sends no request.
        if (!RxEventBus.currentValue(VehiclesResponse::class.java).isPresent()) {
            val vehicleRequester = PassThruRequester(p3())
            vehicleRequester.get(
                "/mobile/v3/get_vehicles_v2",
                null,
                null,
                null,
                VehiclesResponse::class.java,
                VehiclePollingObserver(),
                null,
                false
            )
        } else {
            handler.removeCallbacks(pollRunnable)
        }
    }

    private fun startPolling() {
        handler.post(pollRunnable)
    }

    private fun stopPolling() {
        handler.removeCallbacks(pollRunnable)
    }

    override fun B2() {
        super.B2()
        stopPolling()
    }

    override fun G2() {
        super.G2()
        // Only startPolling is guarded, and any exception it throws is caught and dropped without
        // being logged.
        try {
            startPolling()
        } catch (e: Exception) {
            e.toString()
        }
    }

    class VehiclePollingObserver : OnNextObserver<VehiclesResponse>() {

        override fun onNext(vehiclesResponse: VehiclesResponse) {
            CLog.i("VehiclePollingFragment", "getTagMacAddressFromInternet : $vehiclesResponse")

            // Emitting this response is what makes later ticks skip the request.
            RxEventBus.emitByType(vehiclesResponse)
        }

        override fun onError(e: Throwable) {
            CLog.e("VehiclePollingFragment", "getCachedTagMacAddress : error ${e.message}")
        }
    }

    companion object
}
