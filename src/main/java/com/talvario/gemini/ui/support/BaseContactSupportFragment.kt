/*
 * Collects a support message from the user, turns the submit button on or off based on the trimmed
 * text length and a submit flag, and sends the message through the contact support view model.
 * Once the view exists, account and device values are pushed into the view model, and the core
 * profile and then the vehicle list are requested from the host activity one after the other. In
 * release mode only the text length gates the button; otherwise a remote configuration flag must
 * also allow it. The view model's UI state drives the progress dialog and the subclass's
 * onSubmitResult callback.
 */
package com.talvario.gemini.ui.support

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.configuration.RemoteConfigurationViewModel
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.gemini.ui.ViewResult
import com.talvario.sdk.UserManager
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.types.CoreProfile
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * This fragment is the entry point of Contact support
 * Issues are captured and submitted through the view model
 * Failure scenario handled with appropriate messages
 *
 * An optional support message can be passed through setSupportMessage; null is ignored.
 *
 * */
abstract class BaseContactSupportFragment : BaseFragment() {

    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var config: Configuration

    private val contactSupportViewModel: ContactSupportViewModel by viewModels()
    private val remoteConfigViewModel: RemoteConfigurationViewModel by viewModels()

    private lateinit var submitButton: Button
    private lateinit var editText: EditText
    /**
     * Mirrors the remote flag; it starts false and is only read when not in release mode.
     */
    private var submitEnabled = false

    abstract fun onSubmitResult(success: Boolean)
    abstract fun getSupportType(): String?
    abstract fun getMinTicketLength(): Int

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the host activity the support screen is gone each time the view is torn down.
        getHostActivity().onContactSupportClosed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadUserAndConfig()
        observeSubmitState()
    }
    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook( savedInstanceState)
        submitButton = findViewById(R.id.submit_support_request) as Button
        editText = findViewById(R.id.support_content) as EditText
        // Starts disabled so an empty box can't submit; the text watcher and the remote flag
        // observer are the only places that turn it on.
        submitButton.isEnabled = false
        if(config.isReleaseMode){
            submitButton.text = getString(R.string.submit)
        }
        else {
            submitButton.text = getString(R.string.submit_disabled)
            // Outside release mode the button shows the disabled label until the remote flag
            // reports true.
            observeSubmitConfig()
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence leaves the button as it was.
                if(s != null){
                    val len = s.trim().length
                    if(len >= getMinTicketLength()){
                        // Example: with a minimum of 10, "  fix my camera " trims to 13
                        // characters, so the button turns on in release mode, or when
                        // submitEnabled is already true.
                        submitButton.isEnabled = config.isReleaseMode || submitEnabled
                        return
                    }
                    submitButton.isEnabled = false
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        submitButton.setOnClickListener {
            contactSupportViewModel.submitRequest(editText.text.toString(), getSupportType())
        }
    }

    private fun loadUserAndConfig(){
        contactSupportViewModel.setAccountId(userManager.userEmail?:"")
        contactSupportViewModel.setDeviceId("")
        contactSupportViewModel.setTripId(config.prodVersionOrDev)
        contactSupportViewModel.setDeviceModel(config.deviceID)
        // Vehicles are requested only from inside the core profile callback, so the two lookups
        // always run in that order.
        runOnActivity(CoreProfile::class.java) {
            onCoreProfileLoaded(it)
        }
    }

    private fun onCoreProfileLoaded(coreProfile: CoreProfile?) {
        contactSupportViewModel.setAppVersion(coreProfile?.regToken)
        runOnActivity(VehiclesResponse::class.java) {
            onVehiclesLoaded(it)
        }
    }

    private fun onVehiclesLoaded(vehiclesResponse: VehiclesResponse?) {
        // A null response or no active vehicles gives null here.
        val macAddress = vehiclesResponse?.getActiveDriveScapeVehicles()?.firstOrNull()?.tag_mac_address
        contactSupportViewModel.setEmail(macAddress)
    }

    private fun observeSubmitConfig(){
        // When offline no observation starts, so outside release mode the button never turns on.
        if(isConnected()){
            viewLifecycleOwner.lifecycleScope.launch {
                // The default is "false", and toBoolean is true only for "true" in any letter
                // case.
                remoteConfigViewModel.observeValue("mobileui:cfg_support_ticket_send_enabled",
                    "false"
                )
                    .collect { isButtonEnabled ->
                        submitEnabled = isButtonEnabled.toBoolean()
                        // Only a true value updates the button right away; a false value takes
                        // effect at the next text change.
                        if (submitEnabled) {
                            submitButton.text = getString(R.string.submit)
                            submitButton.isEnabled = editText.text.trim().length >= getMinTicketLength()
                        }
                    }
            }
        }
    }

    private fun observeSubmitState(){
        contactSupportViewModel.getUiState().observe(viewLifecycleOwner) {
            state -> handleSubmitState(state)
        }
    }

    private fun handleSubmitState(state: ViewResult?){
        if(state != null){

            // The branches are checked in order and only the first match runs, so a loading state
            // hides any other fields.
            if(state.isLoading){
                app.eventLogger().logEvent(defaultArgs, "Submit")
                showProgressDialog(getString(R.string.please_wait))
            }
            else if(state.success != null){
                // Skips the callback once the fragment is detached, since it may need a context.
                if(!isAdded){
                    return
                }
                dismissProgressDialogs()
                onSubmitResult(true)
            }
            else if(state.errorAlertMsg != null){
                if(!isAdded) {
                    return
                }
                dismissProgressDialogs()
                onSubmitResult(false)
            }
            else if(state.error != null){
                dismissProgressDialogs()
                // The error is a string resource id and shows only a toast, without calling
                // onSubmitResult.
                showLongToast(getString(state.error!!))
            }
        }
    }

    fun setSupportMessage(message: String?){
        if(message != null) {
            contactSupportViewModel.setScreenName(message)
        }
    }
}
