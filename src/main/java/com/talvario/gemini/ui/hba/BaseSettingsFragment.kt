package com.talvario.gemini.ui.hba

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import com.talvario.gemini.BaseActivity
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication
import com.talvario.gemini.MainActivity
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.analytics.GeminiAnalyticsManager
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the audio alert settings, shown from the help tab and at the end of the audio alert tutorial:
 * the screen's binding and analytics screen, the time the screen is in use, a wait message, and whether a
 * camera is there to take the setting.
 */
abstract class BaseSettingsFragment : BaseFragment() {

    private var injected = false
    private var loadingKey: String? = null
    private val timer = SessionTimer()

    abstract val screenType: AppScreen

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    open fun onViewCreated(savedInstanceState: Bundle?) {
    }

    override fun inject() {
        if (!injected) {
            injected = true
            ((this as GeneratedComponentManagerHolder).generatedComponent() as HbaSettingsInjector)
                .inject(this as HBASettingsFragment)
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewBinding =
        createBinding(layoutInflater, viewGroup)

    override fun getDefaultArgs(): AppScreen = screenType

    override fun onViewCreatedHook(bundle: Bundle?) {
        super.onViewCreatedHook(bundle)
        onViewCreated(bundle)
    }

    override fun G2() {
        super.G2()
        timer.resume()
    }

    override fun B2() {
        super.B2()
        timer.pause()
    }

    fun sessionTimer(): SessionTimer = timer

    fun analyticsManager(): BlueBellDemoApplication = app

    fun requireBinding(): ViewBinding = checkNotNull(binding) { "no view yet" }

    fun showAlertDialog(
        title: String,
        message: String,
        button: String?,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog = showDialog(title, message, button, listener)

    /** Shows the message in a wait dialog, one at a time, until hideProgress. */
    fun formatMessage(message: String) {
        if (loadingKey == null) {
            loadingKey = showProgressDialog(message)
        }
    }

    fun hideProgress() {
        loadingKey = null
        dismissProgressDialogs()
    }

    /** A camera takes the setting when an active camera vehicle is linked to the account. */
    fun isCameraConnected(): Boolean {
        val vehicles = RxEventBus.currentValue(VehiclesResponse::class.java)
        return vehicles.isPresent && vehicles.get().getActiveDriveScapeVehicles().isNotEmpty()
    }

    fun showCameraDisconnectedDialog() {
        showDialog(getString(R.string.last_online_error_title), getString(R.string.last_online_error_desc), null, null)
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /** Leaves the audio alert tutorial for the main screen. */
    fun finishTutorial() {
        (requireActivity() as BaseActivity).startActivityAndFinish(MainActivity::class.java)
    }

    /** The time the screen has been in use, paused while a dialog covers it or the screen is away. */
    class SessionTimer {
        private var startedAt = -1L
        var activeMillis = 0L
            private set

        fun resume() {
            if (startedAt < 0) startedAt = SystemClock.elapsedRealtime()
        }

        fun pause() {
            if (startedAt >= 0) {
                activeMillis += SystemClock.elapsedRealtime() - startedAt
                startedAt = -1L
            }
        }
    }
}

internal fun BlueBellDemoApplication.eventLogger(): GeminiAnalyticsManager = analytics

@EntryPoint
@InstallIn(FragmentComponent::class)
interface HbaSettingsInjector {
    fun inject(fragment: HBASettingsFragment)
}
