/*
 * Shows the live preview introduction screen. The toolbar pops back, and the proceed button
 * records an analytics event and opens the live preview only when the device's wifi is on;
 * otherwise a dialog explains that wifi is required. Each time the fragment pauses, it starts
 * loading wifi credentials in its lifecycle scope, and a private exception handler only logs any
 * failure. The view binding is created in inflateBinding, which must run before onViewCreated
 * reads it.
 */
package com.talvario.gemini.ui.livepreview

import app.analytics.AppScreen
import android.app.AlertDialog
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader
import com.talvario.sdk.CLog
import app.ui.binding.LivePreviewIntroBinding
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.ids.NavigationHelper

class LivePreviewIntroFragment : HiltLivePreviewIntroFragment() {

    /**
     * Set in inflateBinding; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: LivePreviewIntroBinding

    @Inject
    lateinit var wifiCredentialManager: CredentialsLoader

    @Inject
    lateinit var wifiManager: WifiManager

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        return LivePreviewIntroBinding.inflate(inflater, container, false).also {
            binding = it
        }
    }

    override fun hasWrapperLayout(): Boolean = false
    override fun getScreenName(): String = "LivePreviewIntroFragment"
    override fun getDefaultArgs(): AppScreen = AppScreen.LIVE_PREVIEW_INTRO

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            NavigationHelper.findNavController(this).popBackStack()
        }

        binding.proceedButton.setOnClickListener {
            app.analytics.trackEvent(defaultArgs, "AccessLivePreviewButton")
            // Only the wifi radio state is checked here, not whether any network is joined.
            if (wifiManager.isWifiEnabled) {
                NavigationHelper.findNavController(this).navigate(R.id.livePreviewFragment)
            } else {
                showWifiOffDialog()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Loading starts whenever the user leaves this screen, including when navigating to the
        // preview; the job is cancelled if the fragment's lifecycle is destroyed first.
        lifecycleScope.launch(CredentialErrorHandler) {
            wifiCredentialManager.load()
        }
    }

    private fun showWifiOffDialog() {
        app.analytics.trackEvent(defaultArgs, "WifiOffDialog")
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.live_preview_wifi_required_title)
        builder.setMessage(R.string.live_preview_wifi_required_message)
        // The single OK button only dismisses the dialog; nothing here turns wifi on.
        builder.setNegativeButton(
            android.R.string.ok
        ) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Keyed as a CoroutineExceptionHandler, so launch routes uncaught exceptions from load() here,
     * where they are logged instead of reaching the default uncaught-exception handler.
     */
    private object CredentialErrorHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CLog.e(TAG, "Error fetching wifi credentials", exception)
        }
    }

    companion object {
        private const val TAG = "LivePreviewIntroFragment"
    }
}
