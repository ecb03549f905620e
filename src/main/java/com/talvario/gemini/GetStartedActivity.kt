/*
 * Sets up the first get-started screen and, each time it starts, restarts the telematics session
 * and publishes the stored vehicles. onCreate attaches the toolbar and gives the navigation host
 * its get-started graph. onStart hands a TelematicsSession to startSetup. startSetup resets and
 * starts that session, posts all vehicles through VehicleDbHandler, then loads vehicles from
 * VehicleDb and forwards them to RxEventBus through VehiclesObserver.
 */
package com.talvario.gemini

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.telematics.SettingsCallbacks as TelematicsSession
import app.ui.binding.ActivityGetStartedBinding
import com.talvario.gemini.dashcam.R
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.VehicleDb
import com.talvario.sdk.types.Vehicles

class GetStartedActivity : GetStartedActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityGetStartedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val navHostFragment = this@GetStartedActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // The graph is set in code, so the navigation host starts on this flow's own first
        // destination.
        navController.setGraph(R.navigation.new_lte_get_started_nav_graph)
    }

    /**
     * Re-emits each Vehicles result on RxEventBus by its type, so any subscriber for Vehicles
     * receives it.
     */
    class VehiclesObserver : OnNextObserver<Vehicles>() {
        override fun onNext(vehicles: Vehicles) { RxEventBus.emitByType(vehicles) }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so coming back to the activity repeats the whole setup.
        runOnActivity(TelematicsSession::class.java) { m: TelematicsSession ->
            startSetup(this, m)
        }
    }

    override fun getLogTag() = "GetStartedActivity"

    companion object {
        private fun startSetup(activity: GetStartedActivity, m: TelematicsSession) {
            // Reset comes before start, so the session starts again from a cleared state rather
            // than going on from an earlier run.
            m.reset()
            m.start()
            VehicleDbHandler.postAllVehicles(activity)
            VehicleDb
                .get(activity)
                .getVehicles(VehiclesObserver())
        }
    }
}
