/*
 * Lets the user choose whether road and cabin camera footage is kept. Each change goes to the
 * active vehicle through CameraSettingsViewModel, and CameraPreferences is written only after the
 * view model reports success. A switch change flows from its listener to syncDeviceSettings, which
 * sends both switch states for the first active DriveScape vehicle in the latest VehiclesResponse
 * on RxEventBus. The view model's live state then drives a progress dialog, the save, or one of
 * two error dialogs. On failure the switches go back to the stored preferences with listeners
 * detached, and the dialog's OK button reattaches them, so the rollback sends no further upload.
 */
package com.talvario.gemini.ui.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import app.analytics.AppScreen
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.VehicleDbHandler
import com.talvario.gemini.dashcam.R
import app.ui.binding.SettingsFragmentBinding
import com.talvario.gemini.types.VehicleResponse
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.gemini.ui.ViewResult
import com.talvario.gemini.viewmodel.CameraSettingsViewModel
import com.talvario.sdk.CLog
import com.talvario.sdk.ProtectedMethodAccessor
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import preferences.CameraPreferences
import javax.inject.Inject

class SettingsFragment : BaseSettingsFragment() {

    /**
     * Assigned in onViewCreatedHook, so any method below that touches these four views must not
     * run before the view is created.
     */
    private lateinit var keepRoadCamPrefSwitch: SwitchCompat
    private lateinit var keepCabinCamPrefSwitch: SwitchCompat
    private lateinit var keepRoadCamPrefTitle: TextView
    private lateinit var keepCabinCamPrefTitle: TextView
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Scoped to this fragment, so its live state survives configuration changes while the view is
     * rebuilt and observed again.
     */
    private val viewModelLazy by viewModels<CameraSettingsViewModel>()

    @Inject
    lateinit var cameraPreferences: CameraPreferences

    /**
     * Held as fields rather than created inline so restoreSwitchStates can detach them and the
     * dialog callbacks can reattach the very same instances.
     */
    private val cabinCamListener =
        CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            this.onCabinCamCheckedChanged(buttonView, isChecked)
        }

    private val roadCamListener =
        CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            this.onRoadCamCheckedChanged(buttonView, isChecked)
        }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        val binding = binding as SettingsFragmentBinding

        val toolbarBinding = binding.toolbar

        val understandVideoToolbar = toolbarBinding.toolbarHelp
        val toolbarTitle = toolbarBinding.toolbarTitle

        understandVideoToolbar.setNavigationOnClickListener { v: View? ->
            this.onToolbarNavigate(
                v
            )
        }
        toolbarTitle.text = getString(R.string.settings_user_settings_label)

        val keepRoadCamSetting = binding.roadCamPref
        val keepCabinCamSetting = binding.cabinCamPref
        keepRoadCamPrefTitle = keepRoadCamSetting.title
        keepCabinCamPrefTitle = keepCabinCamSetting.title
        val keepRoadCamSubTitle = keepRoadCamSetting.subTitle
        val keepCabinCamSubTitle = keepCabinCamSetting.subTitle
        keepRoadCamPrefSwitch = keepRoadCamSetting.switchButton
        keepCabinCamPrefSwitch = keepCabinCamSetting.switchButton

        keepRoadCamPrefTitle.text = getString(R.string.pref_title_keep_road_cam)
        keepRoadCamSubTitle.text = getString(R.string.learn_more_about_this_setting)
        keepCabinCamPrefTitle.text = getString(R.string.pref_title_keep_cabin_cam)
        keepCabinCamSubTitle.text = getString(R.string.learn_more_about_this_setting)

        // Both switches are set from stored preferences before any listener is attached, so
        // filling in the initial state neither logs analytics nor uploads settings.
        keepRoadCamPrefSwitch.isChecked = cameraPreferences.keepRoadCam()
        keepCabinCamPrefSwitch.isChecked = cameraPreferences.keepCabinCam()
        sharedPreferences = getApp().getSharedPreferences()

        // Also runs before the listeners are attached: with the road switch off at start, the
        // cabin switch is forced unchecked and disabled without a sync.
        if (!keepRoadCamPrefSwitch.isChecked) {
            setCabinCamEnabled(false)
        }
        keepRoadCamSubTitle.setOnClickListener { v: View? -> this.onRoadVideoLearnClick(v) }
        keepCabinCamSubTitle.setOnClickListener { v: View? -> this.onCabinVideoLearnClick(v) }

        keepRoadCamPrefSwitch.setOnCheckedChangeListener(roadCamListener)
        keepCabinCamPrefSwitch.setOnCheckedChangeListener(cabinCamListener)

        // The cabin row is hidden, but its switch is still read and set, so its checked state is
        // always part of every upload and save.
        keepCabinCamSetting.view.visibility = View.GONE

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so
        // handleUiState never touches views that no longer exist.
        observeViewModelState()
    }

    private fun onToolbarNavigate(v: View?) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun onRoadVideoLearnClick(v: View?) {
        getApp().getAnalytics().trackEvent(getDefaultArgs(), "RoadVideoLearn")
        showDialog(
            getString(R.string.pref_keep_road_cam_dialog_title),
            getString(R.string.pref_keep_road_cam_dialog_sub_title),
            getString(R.string.default_acknowledge_ok_label)
        ) { dialog, id -> this.dismissRoadDialog(dialog, id) }
    }

    private fun dismissRoadDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    private fun onCabinVideoLearnClick(v: View?) {
        getApp().getAnalytics().trackEvent(getDefaultArgs(), "CabinVideoLearn")
        showDialog(
            getString(R.string.pref_keep_cabin_cam_dialog_title),
            getString(R.string.pref_keep_cabin_cam_dialog_body),
            getString(R.string.default_acknowledge_ok_label)
        ) { dialog, id -> this.dismissCabinDialog(dialog, id) }
    }

    private fun dismissCabinDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /**
     * Recolours the cabin title and logs the change, then uploads. It also runs when
     * setCabinCamEnabled changes the cabin switch while this listener is attached.
     */
    private fun onCabinCamCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            keepCabinCamPrefTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorTextGrey
                )
            )
            getApp().getAnalytics().trackEvent(getDefaultArgs(), "CabinCameraOn")
        } else {
            keepCabinCamPrefTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.standard_button_inactive
                )
            )
            getApp().getAnalytics().trackEvent(getDefaultArgs(), "CabinCameraOff")
        }

        syncDeviceSettings()
    }

    /**
     * Example: with road off and cabin off, turning road on calls setCabinCamEnabled(true). The
     * cabin switch goes from false to true and fires its own listener, which calls
     * syncDeviceSettings. This method then calls syncDeviceSettings again. If the cabin state does
     * not change, its listener is not called.
     */
    private fun onRoadCamCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            getApp().getAnalytics().trackEvent(getDefaultArgs(), "RoadCameraOn")
            setCabinCamEnabled(true)
        } else {
            getApp().getAnalytics().trackEvent(getDefaultArgs(), "RoadCameraOff")
            setCabinCamEnabled(false)
        }

        syncDeviceSettings()
    }

    /**
     * Used when the view model reports errorAlertMsg. It rolls the switches back at once and
     * re-derives the cabin enabled state from the restored road value. The listeners stay detached
     * until OK is tapped.
     */
    private fun showVehicleSettingsError() {
        restoreSwitchStates()
        keepCabinCamPrefSwitch.isEnabled = keepRoadCamPrefSwitch.isChecked
        val vehiclesError = AlertDialog.Builder(context)
        vehiclesError.setTitle(R.string.vehicle_settings_error_title)
        vehiclesError.setMessage(R.string.vehicle_settings_try_again)
        vehiclesError.setCancelable(false)
        vehiclesError.setPositiveButton(requireContext().getString(R.string.default_acknowledge_ok_label)) { dialog, id ->
            this.onVehicleErrorRetry(
                dialog,
                id
            )
        }
        val vehiclesErrorDialog = vehiclesError.create()
        vehiclesErrorDialog.show()
    }

    private fun onVehicleErrorRetry(dialog: DialogInterface, id: Int) {
        keepCabinCamPrefSwitch.setOnCheckedChangeListener(cabinCamListener)
        keepRoadCamPrefSwitch.setOnCheckedChangeListener(roadCamListener)
        dialog.dismiss()
    }

    /**
     * Couples the cabin switch to the road switch: the checked and enabled states are both set to
     * the argument, and both titles share one colour.
     */
    private fun setCabinCamEnabled(enabled: Boolean) {
        val switchTextStateId =
            if (enabled) R.color.colorTextGrey else R.color.standard_button_inactive

        keepCabinCamPrefSwitch.isChecked = enabled
        keepCabinCamPrefSwitch.isEnabled = enabled
        keepRoadCamPrefTitle.setTextColor(ContextCompat.getColor(requireContext(), switchTextStateId))
        keepCabinCamPrefTitle.setTextColor(ContextCompat.getColor(requireContext(), switchTextStateId))
    }

    /**
     * Not cancellable, so the only way out is OK. That keeps the rollback and the reattachment of
     * the listeners from being skipped.
     */
    private fun showInternetProblemDialog() {
        val internetProblem = AlertDialog.Builder(context)
        internetProblem.setTitle(R.string.internet_problem_title)
        internetProblem.setMessage(R.string.internet_problem_msg)
        internetProblem.setCancelable(false)
        internetProblem.setPositiveButton(getString(R.string.default_acknowledge_ok_label)) { dialog, id ->
            this.onInternetProblemRetry(
                dialog,
                id
            )
        }
        val internetProblemDialog = internetProblem.create()
        internetProblemDialog.show()
    }

    /**
     * Restoring first, while the listeners are detached, reverts the switches to what was last
     * saved successfully without a new upload. Reattaching afterwards makes later taps sync again.
     */
    private fun onInternetProblemRetry(dialog: DialogInterface, id: Int) {
        restoreSwitchStates()
        dialog.dismiss()
        keepRoadCamPrefSwitch.setOnCheckedChangeListener(roadCamListener)
        keepCabinCamPrefSwitch.setOnCheckedChangeListener(cabinCamListener)
    }

    // Resets the switches to the stored preferences with their listeners detached
    private fun restoreSwitchStates() {
        keepRoadCamPrefSwitch.setOnCheckedChangeListener(null)
        keepRoadCamPrefSwitch.isChecked = cameraPreferences.keepRoadCam()
        keepCabinCamPrefSwitch.setOnCheckedChangeListener(null)
        keepCabinCamPrefSwitch.isChecked = cameraPreferences.keepCabinCam()
    }

    /**
     * Called only on a successful view model result, so CameraPreferences always holds the last
     * state the server accepted. The restore paths rely on this.
     */
    private fun saveCameraSettings() {
        val roadCamEnabled = keepRoadCamPrefSwitch.isChecked
        val cabinCamEnabled = keepCabinCamPrefSwitch.isChecked

        cameraPreferences.saveKeepRoadCam(roadCamEnabled)
        cameraPreferences.saveKeepCabinCam(cabinCamEnabled)
    }

    private fun observeViewModelState() {
        viewModelLazy.liveState.observe(
            viewLifecycleOwner
        ) { viewResult: ViewResult? -> this.handleUiState(viewResult) }
    }

    /**
     * The checks are ordered: loading wins over any result, then success, error and errorAlertMsg.
     * Only the first non-null branch runs, and a result with none of them does nothing.
     */
    private fun handleUiState(viewResult: ViewResult?) {
        if (viewResult == null) return

        if (viewResult.isLoading) {
            showProgressDialog(getString(R.string.please_wait))
        } else if (viewResult.success != null) {
            dismissProgressDialogs()

            saveCameraSettings()
        } else if (viewResult.error != null) {
            dismissProgressDialogs()

            showInternetProblemDialog()
        } else if (viewResult.errorAlertMsg != null) {
            dismissProgressDialogs()

            showVehicleSettingsError()
        }
    }

    /**
     * Called after every switch change. It first asks the platform to upload device settings, then
     * posts the camera choice for one vehicle. When offline it shows the internet problem dialog
     * and uploads nothing.
     */
    private fun syncDeviceSettings() {
        CLog.i(
            getScreenName(),
            "Gemini settings changed: requesting upload device settings"
        )

        if (isConnected) {
            ProtectedMethodAccessor.uploadDeviceSettings(
                requireContext()
            )

            // Reads the last VehiclesResponse published on the bus. There is no network call here,
            // so the result depends on vehicles having already been posted.
            val vehicleOpt =
                RxEventBus.currentValue(
                    VehiclesResponse::class.java
                )

            if (vehicleOpt.isPresent) {
                val drivescapeVehicles =
                    vehicleOpt.get().getActiveDriveScapeVehicles()
                // Only the first active DriveScape vehicle receives the settings. With a response
                // but no active vehicles, nothing is posted and no dialog is shown.
                if (drivescapeVehicles.isNotEmpty()) {
                    val vehicle: VehicleResponse = drivescapeVehicles[0]
                    val deviceId = vehicle.short_vehicle_id

                    val roadCameraEnabled = keepRoadCamPrefSwitch.isChecked
                    val cabinCameraEnabled = keepCabinCamPrefSwitch.isChecked

                    viewModelLazy.postCameraSettings(
                        deviceId,
                        roadCameraEnabled,
                        cabinCameraEnabled
                    )
                }
            } else {
                // Reached only when no VehiclesResponse has been published at all, which is
                // different from a response with an empty list.
                CLog.d(getScreenName(), "Gemini settings : No vehicles present")

                val noVehicles = AlertDialog.Builder(context)
                noVehicles.setTitle(R.string.vehicle_settings_error_title)
                noVehicles.setMessage(R.string.vehicle_settings_try_again)
                noVehicles.setCancelable(false)
                noVehicles.setPositiveButton(getString(R.string.default_acknowledge_ok_label)) { dialog, id ->
                    this.onNoVehiclesOk(
                        dialog,
                        id
                    )
                }
                val noVehiclesDialog = noVehicles.create()
                noVehiclesDialog.show()
            }
        } else showInternetProblemDialog()
    }

    /**
     * Asks VehicleDbHandler to post the vehicles again, so a later switch change can find a
     * VehiclesResponse on the bus. The switches themselves are left as the user set them.
     */
    private fun onNoVehiclesOk(dialog: DialogInterface, id: Int) {
        VehicleDbHandler.postAllVehicles(requireContext())
        dialog.dismiss()
    }

    /**
     * Used as the screen argument for every analytics event sent from this fragment.
     */
    override fun getDefaultArgs(): AppScreen {
        return AppScreen.CAMERA_SETTINGS
    }

    override fun getScreenName(): String {
        return "SettingsFragment"
    }

    /**
     * Passes false for attachToParent, so the base class is responsible for adding the returned
     * root to the container.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return SettingsFragmentBinding.inflate(inflater, container, false)
    }
}
