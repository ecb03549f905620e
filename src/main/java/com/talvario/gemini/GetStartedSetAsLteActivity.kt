/*
 * Chooses where a user goes after the launch checks. Each onResume asks sessionManager whether it
 * is connected: if not, it shows a retry dialog, and if so, runSetupChecks refreshes the
 * application and starts two independent lookups. checkIfProvisioned fetches the vehicle list from
 * the server and always ends by leaving this screen. loadVehicles reads VehicleDb and forwards the
 * result on RxEventBus. Both dialogs retry by calling their lookup again.
 */
package com.talvario.gemini

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.VehicleDb
import com.talvario.sdk.types.Vehicles

/**
 * Checks the connection on resume, then looks up the user's vehicles and continues either to the
 * main screen (an active vehicle is already provisioned) or to the get-started flow.
 */
class GetStartedSetAsLteActivity : GetStartedSetAsLteActivityBase() {

    override fun getLogTag() = "GetStartedSetAsLteAct"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_get_started_check_lte)
    }

    /**
     * The two lookups are started one after the other and neither waits for the other, so a
     * navigation from checkIfProvisioned may happen before or after loadVehicles reports.
     */
    private fun runSetupChecks() {
        demoApplication.refresh()
        this.checkIfProvisioned()
        this.loadVehicles()
    }

    private fun showConnectionErrorDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.internet_problem_title)
        builder.setMessage(R.string.internet_problem_msg)
        builder.setPositiveButton(R.string.retry) { dialogInterface: DialogInterface, _: Int ->
            dialogInterface.dismiss()
            // Retrying skips the connection test and calls runSetupChecks directly; the next
            // onResume tests the connection again.
            runSetupChecks() // Retry
        }
        // Showing a dialog on an activity that is finishing can fail on Android because its window
        // is going away, so the dialog is only shown while the activity is alive.
        if (!isFinishing) {
            builder.create().show()
        }
    }

    override fun onResume() {
        super.onResume() // always call this first!
        val m = sessionManager
        // The check runs again on every resume, for example after the user returns from the
        // network settings.
        if (m.isConnected()) {
            runSetupChecks()
        } else {
            // show error message
            showConnectionErrorDialog()
        }
    }

    fun checkIfProvisioned() {
        // Each outcome of a successful response finishes this activity: an empty list or no active
        // vehicles leads to GetStartedActivity, and an active vehicle leads to MainActivity.
        PassThruRequester(this).get("/mobile/v3/get_vehicles_v2", VehiclesResponse::class.java, object : OnNextObserver<VehiclesResponse>() {
            override fun onNext(vehiclesResponse: VehiclesResponse) {
                CLog.d(logTag, "checkIfProvisioned : Found vehicles $vehiclesResponse")
                // With no vehicles at all, a new vehicle is created through VehicleDbHandler
                // before onboarding starts.
                if (vehiclesResponse.vehicles.size == 0) {
                    CLog.i(logTag, "checkIfProvisioned : Vehicle size 0")
                    VehicleDbHandler.createNewVehicle(applicationContext)
                    startActivityAndFinish(GetStartedActivity::class.java)
                } else {
                    // The response is published before the branch, so subscribers receive it even
                    // when the user is then sent to onboarding.
                    RxEventBus.emitByType(vehiclesResponse)
                    if (vehiclesResponse.getActiveDriveScapeVehicles().isEmpty()) {
                        CLog.i(logTag, "checkIfProvisioned : User not provisioned")
                        startActivityAndFinish(GetStartedActivity::class.java)
                    } else {
                        CLog.i(logTag, "checkIfProvisioned : User Already provisioned")
                        // Records that onboarding is complete before the user is taken to
                        // MainActivity.
                        demoApplication.preferences().edit().putBoolean("IS_USER_ONBOARDED_KEY", true).apply()
                        navigateTo(MainActivity::class.java, true)
                    }
                }
            }

            override fun onError(e: Throwable) {
                CLog.w(logTag, "checkIfProvisioned : error " + e.message)
                checkIfProvisioned()
            }
        }, false)
    }


    fun loadVehicles() {
        VehicleDb
            .get(this)
            .getVehicles(object : OnNextObserver<Vehicles>() {
                override fun onNext(vehicles: Vehicles) {
                    logTag
                    RxEventBus.emitByType(vehicles)
                }
                override fun onError(t: Throwable) {
                    val builder = AlertDialog.Builder(this@GetStartedSetAsLteActivity)
                    builder.setTitle(R.string.login_server_error_title)
                    // The localized error text fills the placeholder in the network_error_with_msg
                    // resource.
                    val errorString: String = String.format(getString(R.string.network_error_with_msg), t.getLocalizedMessage())
                    builder.setMessage(errorString)
                    // Retry calls loadVehicles again, which creates a fresh observer and a new
                    // dialog on each failure.
                    builder.setPositiveButton(R.string.retry) { di: DialogInterface, i: Int -> loadVehicles() }
                    if (!isFinishing) {
                        builder.show()
                    }
                }
            })
    }
}
