/*
 * Builds the About settings screen, which shows the account email, registration token, device tag
 * addresses, a shortened device id and the app version, plus a toolbar menu of maintenance
 * actions. onViewCreatedHook wires the toolbar and links, stores the three row containers in
 * nullable fields and starts two LiveData observers. G2 later clears and refills those containers
 * from a CoreProfile, each through buildSettingsSections fed by a LinkedHashMap of label to row
 * binders. Menu picks in z2 refresh or fetch configuration, clear storage, schedule uploads or
 * post the HBA option. The HBA result returns through observeHbaState, which reads the shared
 * hbaEnabled field.
 */
package com.talvario.gemini.ui.about

import app.analytics.AppScreen
import android.app.AlertDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.util.Pair
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import io.reactivex.functions.Consumer
import com.talvario.gemini.DeviceUtils
import com.talvario.gemini.SettingsFragmentBase
import com.talvario.gemini.configuration.RemoteConfigurationViewModel
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.io.VideoExportCleanupOperations
import com.talvario.gemini.viewmodel.CameraSettingsViewModel
import com.talvario.gemini.viewmodel.ClearLocalStorageViewModel
import com.talvario.gemini.widgets.ClickableLinearLayout
import com.talvario.sdk.AppConfiguration
import com.talvario.sdk.CLog
import com.talvario.sdk.ProtectedMethodAccessor
import com.talvario.sdk.types.CoreProfile
import com.talvario.sdk.types.Vehicles
import app.ui.binding.AboutLayoutBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.util.CameraPolicy
import preferences.CameraPreferences
import app.telematics.TickUploadScheduler

/**
 * Depends on field injection for the four lateinit services, and on onViewCreatedHook running
 * before G2 so that the container fields are set.
 */
class AboutFragment : BaseAboutFragment() {

    /**
     * Each viewModels() delegate is created lazily on first access and scoped to this fragment, so
     * it outlives the view that observes it.
     */
    private val remoteConfigViewModel: RemoteConfigurationViewModel by viewModels()
    private val cameraSettingsViewModel: CameraSettingsViewModel by viewModels()
    private val clearLocalStorageViewModel: ClearLocalStorageViewModel by viewModels()


    /**
     * Lateinit and injected from outside; reading any of these before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var runtimeController: VideoDownloadRuntimeController

    @Inject
    lateinit var videoExportCleanupOperations: VideoExportCleanupOperations

    @Inject
    lateinit var tickuploaderScheduler: TickUploadScheduler

    @Inject
    lateinit var cameraPreferences: CameraPreferences


    /**
     * Set from the binding in onViewCreatedHook and dereferenced with !! in G2, so G2 must not run
     * before the view is created.
     */
    private var profileGroup: ClickableLinearLayout? = null
    private var devicesGroup: LinearLayout? = null
    private var deviceInfoGroup: LinearLayout? = null
    /**
     * Holds the last HBA choice made in the menu: null or true, or false before any choice.
     * observeHbaState reads it when a success arrives and saves that value, not a value echoed by
     * the server.
     */
    private var hbaEnabled: Boolean? = false

    /**
     * attachToParent is false, and onViewCreatedHook casts the binding back to AboutLayoutBinding,
     * so the two must keep the same type.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return AboutLayoutBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String {
        return "AboutFragment"
    }

    /**
     * Also used as the screen key in every logEvent call in this class.
     */
    override fun getDefaultArgs(): AppScreen {
        return AppScreen.ABOUT
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        (binding as AboutLayoutBinding).apply {

            toolbar.setNavigationOnClickListener { navigateHome() }
            toolbarTitle.text = getString(R.string.settings_about)

            // Runs before the click listener is attached; on production builds it hides the debug
            // entries listed in getMenuIds.
            hideDebugMenuItems(toolbar)
            toolbar.setOnMenuItemClickListener { item -> z2(item) }

            profileGroup = profileContainer
            devicesGroup = devicesContainer
            deviceInfoGroup = deviceInfoContainer

            logout.setOnClickListener {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "Logout")
                showLogoutDialog()
            }
            // LinkMovementMethod makes links in these texts respond to taps instead of rendering
            // as plain text.
            privacy.movementMethod = LinkMovementMethod.getInstance()
            termsCond.movementMethod = LinkMovementMethod.getInstance()
        }
        // Both observers bind to viewLifecycleOwner, which exists only once the view is created,
        // so they must be registered here and not earlier.
        observeConfiguration()
        observeHbaState()
    }

    /**
     * Each callback empties a container before rebuilding it, so repeated profile deliveries
     * replace the rows instead of stacking them.
     */
    override fun G2() {
        super.G2()
        runOrSubscribe(CoreProfile::class.java) { profile ->
            // Profile group
            profileGroup!!.removeAllViews()
            SettingsFragmentBase.buildSettingsSections(
                profileGroup,
                R.layout.settings_item,
                EmailRowMap(this, profile)
            ).runnable.run()

            // Devices group
            devicesGroup!!.removeAllViews()
            // Collects one tag address per line from the cached Vehicles, skipping vehicles
            // without a tag. For tags A and B it holds "A\nB\n", and bindDevices trims it to
            // "A\nB". A null vehicle list leaves it empty.
            val deviceMacAddresses = StringBuilder()
            runWithCached(
                Vehicles::class.java
            ) { vehicles: Vehicles ->
                vehicles.vehicles?.forEach { vehicle ->
                    if (vehicle.tagMacAddress != null) {
                        deviceMacAddresses.append(vehicle.tagMacAddress).append('\n')
                    }
                }
            }
            // bindDevices reads the builder only when the row is bound, so it shows whatever has
            // been appended by that point.
            SettingsFragmentBase.buildSettingsSections(
                devicesGroup,
                R.layout.settings_item,
                ProfileRowMap(this, profile, deviceMacAddresses)
            ).runnable.run()

            // Device Information group
            deviceInfoGroup!!.removeAllViews()
            SettingsFragmentBase.buildSettingsSections(
                deviceInfoGroup,
                R.layout.settings_item,
                DeviceInfoRowMap(this)
            ).runnable.run()
        }
    }

    /**
     * Handled items that return true stop here. The short-timeout, crash and HBA branches do not
     * return, so they also reach super.z2, as does any unmatched id.
     */
    override fun z2(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_refresh_sdk_config -> {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "RefreshConfig")
                ProtectedMethodAccessor.syncherRefreshConfig(o3())
                return true
            }

            R.id.menu_clear_databases -> {
                clearDatabases()
                return true
            }

            R.id.menu_short_timeout_for_next_requested -> {
                // The toast text says this override covers the next video conversion wait.
                val minutes = 1L
                runtimeController.overrideMaxWaitMinutes(minutes)
                Toast.makeText(
                    o3(),
                    "Next video conversion wait time set to $minutes minute",
                    Toast.LENGTH_LONG
                ).show()
            }

            R.id.menu_upload_device_log -> {
                getApp().getAnalytics().logEvent(getDefaultArgs(), "UploadLog")
                CLog.i(getScreenName(), "uploadDeviceLogs")
                CLog.rotate(true)
                showShortToast("Upload device logs scheduled")
                return true
            }

            R.id.menu_upload_ticks -> {
                tickuploaderScheduler.schedule()
                showShortToast("Upload ticks scheduled")
                return true
            }

            R.id.menu_fetch_config -> {
                fetchConfig()
                return true
            }

            R.id.menu_inject_download_crash -> {
                // scheduleCrash reports the step at which the crash is queued, and the toast
                // displays that step.
                val step = runtimeController.scheduleCrash()
                Toast.makeText(o3(), "Scheduling crash on step: $step", Toast.LENGTH_LONG)
                    .show()
            }

            R.id.submenu_hba_option1 -> {
                // The field is set before posting because observeHbaState reads it back when a
                // success arrives.
                hbaEnabled = null
                setHbaOption(hbaEnabled)
                clearLocalStorageViewModel.resetTutorialDialog()
            }

            R.id.submenu_hba_option2 -> {
                hbaEnabled = true
                setHbaOption(hbaEnabled)
                clearLocalStorageViewModel.resetTutorialDialog()
            }
        }

        return super.z2(item)
    }

    /**
     * Keys are display labels and values are menu ids; hideDebugMenuItems uses only the ids.
     */
    private fun getMenuIds(): Map<String, Int> {
        return mapOf(
            getString(R.string.menu_refresh_sdk_config) to R.id.menu_refresh_sdk_config,
            getString(R.string.menu_clear_databases) to R.id.menu_clear_databases,
            getString(R.string.menu_use_short_timeout_on_next_request) to R.id.menu_short_timeout_for_next_requested,
            getString(R.string.menu_fetch_config) to R.id.menu_fetch_config,
            getString(R.string.menu_queue_download_crash) to R.id.menu_inject_download_crash,
            getString(R.string.menu_relaunch_new_feature_tutorial) to R.id.menu_relaunch_feature_tutorial,
            getString(R.string.menu_force_upload_ticks) to R.id.menu_upload_ticks
        )
    }

    private fun hideDebugMenuItems(toolbar: Toolbar) {
        if (DeviceUtils.isProdRelease()) {
            // findItem's result is dereferenced directly, so each id listed in getMenuIds must
            // exist in the toolbar menu.
            getMenuIds().forEach { (_, id) ->
                toolbar.menu.findItem(id).isVisible = false
            }
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so rows appear in the order they are put. Each value
     * pairs a view binder with an optional second consumer.
     */
    inner class EmailRowMap(fragment: AboutFragment, profile: CoreProfile) :
        LinkedHashMap<String, Pair<Consumer<View>, Consumer<View>?>>() {

        init {
            put(
                fragment.getString(R.string.user_settings_email_label),
                fragment.createRow(
                    { view -> bindEmail(profile, view) },
                    null
                )
            )
        }

        private fun bindEmail(profile: CoreProfile, view: View?) {
            // The view must be non-null and contain txt_value, because a null result fails the
            // non-null TextView cast.
            val textView = view?.findViewById<View>(R.id.txt_value) as TextView
            textView.text = profile.email
        }
    }

    /**
     * Wraps the two consumers into the Pair shape that the row maps store; every row in this class
     * passes null as the second.
     */
    fun createRow(
        configureView: Consumer<View>,
        processView: Consumer<View>?,
    ): Pair<Consumer<View>, Consumer<View>?> {
        return Pair.create(configureView, processView)
    }

    private inner class ProfileRowMap(
        fragment: AboutFragment,
        profile: CoreProfile,
        deviceMacAddresses: StringBuilder,
    ) : LinkedHashMap<String, Pair<Consumer<View>, Consumer<View>?>>() {
        init {
            // The registration token row appears only when CameraPolicy.isAvailable() is false, so
            // the devices row is the only one when it is true.
            if (CameraPolicy.isAvailable().not()) {
                put(
                    fragment.getString(R.string.user_settings_regtoken_label),
                    fragment.createRow(
                        { view -> bindRegToken(profile, view) },
                        null
                    )
                )
            }

            put(
                fragment.getString(R.string.user_settings_devices_label),
                fragment.createRow(
                    { view -> bindDevices(deviceMacAddresses, view) },
                    null
                )
            )
        }

        private fun bindRegToken(profile: CoreProfile, view: View?) {
            val textView = view?.findViewById<View>(R.id.txt_value) as TextView
            textView.text = profile.regToken
        }

        private fun bindDevices(deviceMacAddresses: StringBuilder, view: View?) {
            val textView = view?.findViewById<View>(R.id.txt_value) as TextView
            // The trim predicate drops leading and trailing characters at or below a space, which
            // includes the final newline left by the builder.
            textView.text = deviceMacAddresses.toString().trim { it <= ' ' }
        }
    }

    private inner class DeviceInfoRowMap(fragment: AboutFragment) :
        LinkedHashMap<String, Pair<Consumer<View>, Consumer<View>?>>() {
        init {
            // Keeps the text before the first hyphen: "ab12-cd34" becomes "ab12", and an id
            // without a hyphen is kept whole.
            val deviceId =
                AppConfiguration.getConfiguration().getDeviceID().split("-".toRegex())
                    .toTypedArray()[0]
            put(
                fragment.getString(R.string.user_settings_deviceid_label),
                fragment.createRow(
                    { view -> bindDeviceId(deviceId, view) },
                    null
                )
            )
            put(
                fragment.getString(R.string.user_settings_app_version_label),
                fragment.createRow(
                    { view -> bindAppVersion(view) },
                    null
                )
            )
        }

        private fun bindDeviceId(deviceId: String, view: View?) {
            val textView = view?.findViewById<View>(R.id.txt_value) as TextView
            textView.text = deviceId
        }

        private fun bindAppVersion(view: View?) {
            val textView = view?.findViewById<View>(R.id.txt_value) as TextView
            // The version is read when the row binds, not when the map is built.
            textView.text = AppConfiguration.getConfiguration().getProdVersionOrDev()
        }
    }

    private fun clearDatabases() {
        getApp().getAnalytics().logEvent(getDefaultArgs(), "DatabasesCleared")
        CLog.i(getScreenName(), "Clearing databases")
        // launch returns at once, so the toast below appears before clearLocalStorage finishes.
        // Destroying the view cancels the coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            clearLocalStorageViewModel.clearLocalStorage()
        }
        showShortToast("Databases cleared")
    }

    private fun fetchConfig() {
        // The result is not read here; each configuration that arrives opens a dialog through
        // observeConfiguration.
        remoteConfigViewModel.refresh()
    }

    private fun observeConfiguration() {
        // This is tied to the view's lifecycle, not the fragment's. Each emitted config opens a
        // new dialog, and a value already held is delivered again when the observer becomes
        // active.
        remoteConfigViewModel.getConfig().observe(viewLifecycleOwner) { config ->
            val builder = AlertDialog.Builder(p3())
            builder.setTitle(R.string.mobile_configs)
            // Shows the configuration through its toString output, without formatting.
            builder.setMessage(config.toString())
            builder.setPositiveButton(getString(R.string.default_acknowledge_ok_label)) { d, _ ->
                d.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun observeHbaState() {
        // A loading result shows the progress dialog. A success result, an error result or an
        // alert message dismisses it.
        cameraSettingsViewModel.getLiveState().observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // Success is tested first, so a result that carries both success and loading
                // counts as success. Error and alert results only close the dialog, and nothing is
                // saved in those cases.
                if (result.success != null) {
                    //Success
                    dismissProgressDialogs()
                    showShortToast("HBA Enabled: $hbaEnabled")
                    // Persists the field's current value, which is the latest menu choice.
                    cameraPreferences.setHbaStateToSharedPreference(hbaEnabled)
                } else if (result.isLoading) {
                    // Loading
                    showProgressDialog(getString(R.string.please_wait))
                } else if (result.error != null) {
                    // Error
                    dismissProgressDialogs()
                } else if (result.errorAlertMsg != null) {
                    // AlertMessage
                    dismissProgressDialogs()
                }
            }
        }

    }

    private fun setHbaOption(hbaEnabled: Boolean?) {
        // When offline, nothing is posted and no result follows, but hbaEnabled has already
        // changed.
        if (isConnected()) {
            cameraSettingsViewModel.postSettingsToServer(hbaEnabled)
        } else {
            showNoInternetDialog()
        }
    }

    companion object

}
