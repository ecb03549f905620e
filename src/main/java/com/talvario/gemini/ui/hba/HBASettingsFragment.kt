/*
 * Settings screen with one switch that turns audio alerts on or off on the connected camera. A
 * toggle posts the new value through CameraSettingsViewModel, and the observed result decides the
 * outcome: success stores the switch state in CameraPreferences, while failures reset the switch
 * from those preferences and show a dialog. Whenever the code sets the switch itself, it first
 * removes the checked-change listener so the change is not posted again. The session timer is
 * paused while the learn-more dialog is open and resumed when it is acknowledged.
 */
package com.talvario.gemini.ui.hba

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import com.talvario.gemini.dashcam.R
import app.ui.binding.FragmentHbaSettingsBinding
import com.talvario.gemini.ui.ViewResult
import com.talvario.gemini.viewmodel.CameraSettingsViewModel
import preferences.CameraPreferences
import javax.inject.Inject
import app.util.ColorResolver

class HBASettingsFragment : BaseSettingsFragment() {
    private lateinit var binding: FragmentHbaSettingsBinding

    override val screenType: AppScreen
        get() = AppScreen.AUDIO_ALERT_SETTINGS
    override fun getScreenName(): String = "HBASettingsFragment"
    private val viewModel: CameraSettingsViewModel by viewModels()

    private lateinit var switch: SwitchCompat
    @Inject
    lateinit var cameraPreferences: CameraPreferences

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentHbaSettingsBinding.inflate(inflater, container, false)
    }

    private fun onLearnMoreClicked(view: View?) {
        sessionTimer().pause()
        analyticsManager().eventLogger().logEvent(screenType, "SettPersLearn")
        showAlertDialog(
            getString(R.string.hba_feature_label),
            getString(R.string.hba_popup_description),
            getString(R.string.default_acknowledge_ok_label)
        ) { dialog: DialogInterface, which: Int -> onLearnPopupOk(dialog, which) }
    }

    private fun onLearnPopupOk(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        sessionTimer().resume()
    }

    private fun onNavigateUpClicked(view: View?) {
        sessionTimer().pause()
        // When the current destination is hbaTutorialFragment, the tutorial is finished instead of
        // going back.
        val destinationId = findNavController().currentBackStackEntry?.destination?.id

        if (destinationId != R.id.hbaTutorialFragment) {
            navigateBack()
        } else {
            finishTutorial()
        }
    }

    /**
     * b is the new checked state; the analytics event is logged whether or not the camera is
     * connected.
     */
    private fun onAudioAlertToggled(compoundButton: CompoundButton, b: Boolean) {
        setAudioAlertEnabled(b)
        if (b) {
            analyticsManager().eventLogger().logEvent(screenType, "AudioAlertsOn")
        } else {
            analyticsManager().eventLogger().logEvent(screenType, "AudioAlertsOff")
        }
    }

    /**
     * A tap toggles the switch, running the checked-change listener, before this click listener is
     * called.
     */
    private fun onSwitchClicked(view: View) {
        if (isCameraConnected()) {
            switch.isChecked
        } else {
            // The checked listener has already shown the disconnected dialog for this toggle.
            switch.setOnCheckedChangeListener(null)
            // Flipping back with the listener detached restores the previous state without posting
            // it or showing the dialog a second time; for example, a tap from on to off while
            // disconnected ends with the switch on again.
            switch.isChecked = !switch.isChecked
            switch.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
                this.onAudioAlertToggled(compoundButton, b)
            }
        }
    }

    private fun setAudioAlertEnabled(hasEnabled: Boolean) {
        if (isCameraConnected()) {
            viewModel.postSettingsToServer(hasEnabled)
        } else {
            showCameraDisconnectedDialog()
        }
    }

    private fun showVehicleSettingsError() {
        syncSwitchFromPreferences()
        showAlertDialog(
            getString(R.string.vehicle_settings_error_title),
            getString(R.string.vehicle_settings_try_again),
            getString(R.string.default_acknowledge_ok_label),
            null
        )
    }

    /**
     * Puts the switch back to the last saved value, so a failed request leaves it matching
     * CameraPreferences; the !! throws if hbaAlertsEnabled returns null.
     */
    private fun syncSwitchFromPreferences() {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = cameraPreferences.hbaAlertsEnabled()!!
        switch.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            this.onAudioAlertToggled(compoundButton, b)
        }
    }

    private fun refreshSwitchStateAndHide() {
        syncSwitchFromPreferences()
        showCameraDisconnectedDialog()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val binding = requireBinding() as FragmentHbaSettingsBinding
        this.binding = binding
        val toolbar = binding.toolbar
        val switchTitle = binding.prefHba.title
        val switchSubtitle = binding.prefHba.subTitle
        switch = binding.prefHba.switchButton

        switchTitle.text = resources.getText(R.string.hba_setting_switch_title)
        switchSubtitle.text = resources.getText(R.string.hba_setting_switch_subtitle)
        switchSubtitle.setTextColor(ColorResolver.resolveColor(requireContext(), R.color.colorPrimary))

        switchSubtitle.setOnClickListener { view: View? -> onLearnMoreClicked(view) }
        toolbar.setNavigationOnClickListener { view: View? -> onNavigateUpClicked(view) }
        //Configure switch button
        switch.isChecked = cameraPreferences.hbaAlertsEnabled()!!
        switch.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            this.onAudioAlertToggled(
                compoundButton,
                b
            )
        }
        // The click listener is separate from the checked listener so that a toggle made while
        // disconnected can be reverted after the dialog is shown.
        switch.setOnClickListener { view: View -> this.onSwitchClicked(view) }

        observeCameraSettings()
    }

    private fun observeCameraSettings() {
        viewModel.liveState.observe(viewLifecycleOwner) { result: ViewResult? ->
            if (result == null) return@observe
            // Only the first matching branch runs, so a result carrying both success and an error
            // counts as success; a loading result only shows the wait message.
            when {
                result.success != null -> {
                    // The switch already shows the posted value, so its current state is what gets
                    // saved.
                    cameraPreferences.saveHbaAlertsEnabled(switch.isChecked)
                }

                result.isLoading -> {
                    formatMessage(getString(R.string.please_wait))
                }

                // For example, switch turned on and the request fails: the switch is reset to the
                // saved value and the disconnected dialog appears.
                result.error != null -> {
                    hideProgress()
                    refreshSwitchStateAndHide()
                }

                result.errorAlertMsg != null -> {
                    hideProgress()
                    showVehicleSettingsError()
                }
            }
        }
    }

    companion object
}
