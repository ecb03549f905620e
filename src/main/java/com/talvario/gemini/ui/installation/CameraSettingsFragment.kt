/*
 * Lets the user switch road and cabin camera recording on or off during onboarding, then sends the
 * choice for the first active vehicle. The switches start from CameraPreferences, and the cabin
 * switch follows the road switch. Continue logs analytics, turns on incident notifications and
 * passes both switch states to saveVehicleSettings. That step needs a connection and a
 * VehiclesResponse cached on RxEventBus. When either is missing, it shows a dialog whose OK
 * re-enables Continue, which stays disabled after each click until then.
 */
package com.talvario.gemini.ui.installation

import app.analytics.AppScreen
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.VehicleDbHandler
import com.talvario.gemini.VehicleSettingsHandler
import com.talvario.gemini.dashcam.R
import app.ui.binding.CameraSettingBinding
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.sdk.CLog
import com.talvario.sdk.ProtectedMethodAccessor
import com.talvario.sdk.UserManager
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.util.TransitionType
import preferences.CameraPreferences

/**
 * Hilt fills cameraPreferences and vehicleSettingsHandler before onViewCreatedHook reads them.
 */
@AndroidEntryPoint
class CameraSettingsFragment : HiltCameraSettingsFragment() {

@Inject lateinit var cameraPreferences: CameraPreferences
@Inject lateinit var vehicleSettingsHandler: VehicleSettingsHandler
    override fun getScreenName(): String = "CameraSettingsFragment"

    override fun getDefaultArgs(): AppScreen = AppScreen.OB_CAMERA_SETTINGS

    /**
     * Both switch states are set before any listener is attached, so restoring them from
     * CameraPreferences neither logs analytics nor moves the cabin switch.
     */
    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val binding = binding as CameraSettingBinding
        val needHelpImage = binding.toolbar.needHelp
        val toolBar = binding.toolbar.toolBar
        val roadSwitchButton = binding.roadSwitch
        val cabinSwitchButton = binding.cabinSwitch
        val continueButton = binding.continueButton

        toolBar.setNavigationOnClickListener{ view -> onBackClicked(this, view)}
        needHelpImage.setOnClickListener{ view -> onNeedHelpClicked(this, view) }

        roadSwitchButton.isChecked = cameraPreferences.isRoadCameraEnabled()
        cabinSwitchButton.isChecked = cameraPreferences.isCabinCameraEnabled()

        // The road listener gets the cabin switch so it can drive it. The cabin listener is
        // attached before any user input, so a forced cabin change also logs CabinCameraOn or
        // CabinCameraOff.
        roadSwitchButton.setOnCheckedChangeListener { button, isChecked -> onRoadSwitchChanged(
            this, cabinSwitchButton, button, isChecked) }
        cabinSwitchButton.setOnCheckedChangeListener { button, isChecked -> onCabinSwitchChanged(
            this, button, isChecked) }

        continueButton.setOnClickListener { view ->
            onContinueClicked(this, roadSwitchButton, cabinSwitchButton, continueButton, view) }

    }
    private fun onBackClicked(cameraSettingsFragment: CameraSettingsFragment, view: View) {
        // Back navigates explicitly to bookmarkButton2Fragment with the BACK transition.
        cameraSettingsFragment.navigateWithTransition(R.id.bookmarkButton2Fragment,
            TransitionType.BACK)
    }
    private fun onNeedHelpClicked(cameraSettingsFragment: CameraSettingsFragment, view: View?) { cameraSettingsFragment.showOnboardingHelp() }

    // the cabin camera can only be on while the road camera is on
    private fun onRoadSwitchChanged(
        cameraSettingsFragment: CameraSettingsFragment,
        cabinSwitch: SwitchCompat,
        compoundButton: CompoundButton?,
        isChecked: Boolean
    ) {
        if (isChecked) {
            cameraSettingsFragment.app.analytics
                .logEvent(cameraSettingsFragment.defaultArgs, "RoadCameraOn")
            // Turning the road camera on also checks the cabin switch, not only enables it. For
            // example, moving road from off to on while cabin is off leaves both checked.
            cabinSwitch.isChecked = true
            cabinSwitch.isEnabled = true
        } else {
            cameraSettingsFragment.app.analytics
                .logEvent(cameraSettingsFragment.defaultArgs, "RoadCameraOff")
            cabinSwitch.isChecked = false
            cabinSwitch.isEnabled = false
        }
    }

    /**
     * Only logs the change; the cabin value is read from the switch itself when Continue is
     * pressed.
     */
    private fun onCabinSwitchChanged(cameraSettingsFragment1: CameraSettingsFragment,
                                     compoundButton: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            cameraSettingsFragment1.app.analytics.logEvent(cameraSettingsFragment1.defaultArgs, "CabinCameraOn")
        } else {
            cameraSettingsFragment1.app.analytics.logEvent(cameraSettingsFragment1.defaultArgs, "CabinCameraOff")
        }
        CLog.d(cameraSettingsFragment1.screenName, "cabin switch $isChecked")
    }

    private fun onContinueClicked(
        cameraSettingsFragment: CameraSettingsFragment,
        roadSwitch: SwitchCompat,
        cabinSwitch: SwitchCompat,
        continueButton: MaterialButton,
        view1: View
    ) {
        // The steps run in order: analytics, notification preference, user id from UserManager,
        // then the settings upload. Continue is disabled afterwards, but dialog buttons fire later
        // on the main thread, so their re-enable always comes after this disable.
        cameraSettingsFragment.app.analytics.logEvent(cameraSettingsFragment.defaultArgs, "Continue")

        // Incident notifications are switched on whatever the camera switches say.
        cameraSettingsFragment.app.preferences.edit().putBoolean("GEMINI_ENABLE_NOTIFICATION_FOR_INCIDENTS", true).apply()
        cameraSettingsFragment.app.analytics.setUserId(UserManager.get(
            cameraSettingsFragment.context).userID.toString())
        cameraSettingsFragment.saveVehicleSettings(
            roadSwitch,cabinSwitch, continueButton)
        continueButton.isEnabled = false
    }
    private fun saveVehicleSettings(
        roadSwitch: SwitchCompat,
        cabinSwitch: SwitchCompat, continueButton: Button
    ) {

        if (isConnected) {
            CLog.i(screenName, "Gemini settings changed: requesting upload device settings")
            // This upload receives only the context; the switch values go only to
            // vehicleSettingsHandler below.
            ProtectedMethodAccessor.uploadDeviceSettings(requireContext())
            // Reads the VehiclesResponse cached on RxEventBus instead of requesting the vehicle
            // list.
            val allVehicles = RxEventBus.currentValue(VehiclesResponse::class.java)
            CLog.d(screenName, "Posted Vehicles : " + allVehicles)
            // Only the first active vehicle gets the camera settings. With none active, or no
            // vehicles cached, the retry dialog below is shown instead.
            val activeVehicles = if (allVehicles.isPresent) (allVehicles.get() as VehiclesResponse).getActiveDriveScapeVehicles() else emptyList()
            if (activeVehicles.isNotEmpty()) {
                // The handler receives the vehicle's short_vehicle_id, both switch states and the
                // fragment itself.
                vehicleSettingsHandler.uploadDeviceSettings(activeVehicles[0].short_vehicle_id, roadSwitch.isChecked,
                    cabinSwitch.isChecked, this)
            } else {
                CLog.d(screenName, "Gemini settings : No vehicles present")
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(context)
                builder.setTitle(R.string.vehicle_settings_error_title)
                builder.setMessage(R.string.vehicle_settings_try_again)
                builder.setCancelable(false)
                builder.setPositiveButton(getString(R.string.default_acknowledge_ok_label)) { d, i ->
                    onNoVehiclesDialogOk(this@CameraSettingsFragment,d, i)
                }
                val alertDialog = builder.create()
                alertDialog.show()
            }
        } else {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(this@CameraSettingsFragment.requireContext())
            builder.setTitle(R.string.internet_problem_title)
            builder.setMessage(R.string.internet_problem_msg)
            builder.setCancelable(false)
            // The dialog cannot be cancelled, so pressing OK is the only thing that re-enables
            // Continue after an offline attempt.
            builder.setPositiveButton(R.string.default_acknowledge_ok_label) { dialog, _ ->
                dialog.dismiss() // This dismisses the dialog
                continueButton.isEnabled = true
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()

        }
    }
    private fun onNoVehiclesDialogOk(fragment: CameraSettingsFragment, d: DialogInterface, i: Int) {
        // OK asks VehicleDbHandler to post the vehicle list again and re-enables Continue.
        VehicleDbHandler.postAllVehicles(fragment.requireContext())
        (fragment.binding as CameraSettingBinding).continueButton.isEnabled = true
        d.dismiss()
    }



    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        // Must return CameraSettingBinding, because onViewCreatedHook and onNoVehiclesDialogOk
        // cast the binding to that type.
        return CameraSettingBinding.inflate(inflater, container, false)
    }
}
