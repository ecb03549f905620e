/*
 * Shows one panic incident handed over in the launching intent and re-fetches it through the view
 * model every ten seconds while the screen is in the foreground. onCreate seeds the view model's
 * live data, onResume posts the sync runnable and onPause removes it. Each tick reads the latest
 * live-data value and reschedules itself until the incident is completed, has no data, or
 * explicitly needs no action.
 */
package com.talvario.gemini

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.ui.panic.detail.PanicDetailViewModel
import com.talvario.sdk.CLog
import databinding.SensorFlowConfigApplier

class PanicDetailActivity : PanicDetailActivityBase() {
    override fun getLogTag() = "PanicDetailActivity"
    private val viewModel by viewModels<PanicDetailViewModel>()

    private val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val syncIntervalMs: Long = 10_000L

    // Re-fetches the incident periodically while it is still pending.
    private val syncRunnable: Runnable = object : Runnable {
        override fun run() {
            val panicData = viewModel.panicLiveData.value
            CLog.i(getLogTag(),"syncDrivesRunnable - Panic : ${panicData?.id} & Status ${panicData?.status}")
            // A null panic passes all three checks, so it is fetched and polling continues; only
            // actionRequired == false, not null, stops it.
            if (panicData?.status != GeminiIncidentsStatus.NO_DATA_AVAILABLE &&
                panicData?.status != GeminiIncidentsStatus.COMPLETED && panicData?.actionRequired != false) {
                viewModel.fetchIncident(panicData)
                handler.postDelayed(this, syncIntervalMs)
            } else {
                stopSyncing()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: SensorFlowConfigApplier = SensorFlowConfigApplier.inflate(layoutInflater)
        setContentView(binding.root)
        // Throws if the activity is started without an "INCIDENT" extra.
        val incidentDetails: RecentPanic = intent?.getParcelableExtra<RecentPanic>("INCIDENT")!!
        // Seeds the value that syncRunnable reads on its first tick in onResume.
        viewModel.getPanicData().value = incidentDetails
        viewModel.deleteIncident(incidentDetails)
        lifecycle.addObserver(viewModel)
    }

    override fun onPause() {
        super.onPause()
        stopSyncing()
    }

    override fun onResume() {
        super.onResume()
        startSyncing()
    }

    private fun startSyncing() {
        handler.post(syncRunnable)
    }

    private fun stopSyncing() {
        handler.removeCallbacks(syncRunnable)
    }
}
