/*
 * Holds the details of one support or feedback request, sends it in the background and reports
 * each stage as a ViewResult through LiveData. Callers set the account, device, trip, model,
 * version and email first, then call submitRequest. Invalid text posts an error at once. Valid
 * text posts a loading state, builds the body, adds the account id and launches the send, whose
 * success or failure replaces the loading state.
 */
package com.talvario.gemini.ui.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.EmailSupportRequest
import com.talvario.gemini.ui.ViewResult
import com.talvario.sdk.CLog
import com.talvario.sdk.types.NetworkException
import coroutine.CoroutineWrapper
import kotlinx.coroutines.withContext
import app.util.AppDispatchers
import app.util.InputValidator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ContactSupportViewModel @Inject constructor(
    private val repository: SupportEmailSender,
    private val coroutineWrapper: CoroutineWrapper,
) : ViewModel() {
    private var email: String? = null
    /**
     * This is the fallback when submitRequest gets no screen. It also picks the empty-text message
     * by whether it equals "support" in any letter case.
     */
    private var screenName = "support"
    private var accountId: String = ""
    private var deviceId: String = ""
    private var tripId: String = ""
    private var deviceModel: String = ""
    private var appVersion: String? = ""

    /**
     * Kept private and mutable, while getUiState exposes only the read-only LiveData, so only this
     * class posts results.
     */
    private var uiState = MutableLiveData<ViewResult>()

    private val uiStateData: LiveData<ViewResult>
        get() = uiState

    fun getUiState(): LiveData<ViewResult> {
        return uiStateData
    }

    fun setScreenName(value: String) {
        screenName = value
    }

    fun setAccountId(value: String) {
        accountId = value
    }

    fun setDeviceId(value: String) {
        deviceId = value
    }

    fun setTripId(value: String) {
        tripId = value
    }

    fun setDeviceModel(value: String) {
        deviceModel = value
    }

    fun setAppVersion(value: String?) {
        appVersion = value
    }

    fun setEmail(value: String?) {
        email = value
    }

    private fun sendRequest(supportRequestBody: EmailSupportRequest.SupportRequestBody) {
        val request = EmailSupportRequest.getRequest(supportRequestBody, accountId)
        launchSupportRequest(request)
    }

    /**
     * The first lambda handles any exception from the send: a NetworkException becomes an inline
     * internet message, and anything else becomes a playback_error alert.
     */
    private fun launchSupportRequest(request: EmailSupportRequest) {
        coroutineWrapper.launch(TAG, viewModelScope, {
            CLog.w(TAG, "sendSupportRequest Exception - $it")
            if (it is NetworkException) {
                uiState.value =
                    ViewResult(isLoading = false, error = R.string.internet_problem_msg)
            } else {
                uiState.value =
                    ViewResult(isLoading = false, errorAlertMsg = R.string.playback_error)
            }
        }) {
            val response = repository.sendRequest(request)
            CLog.i(TAG, "sendSupportRequest Success - $response")
            // LiveData.value may only be set on the main thread, hence the switch after the
            // network call.
            withContext(AppDispatchers.main) {
                uiState.value =
                    ViewResult(isLoading = false, success = R.string.get_started_location_success)
            }
        }
    }

    fun submitRequest(userContent: String, screen: String?) {
        val isValid = InputValidator.isValid(userContent)
        if (isValid) {
            uiState.value = ViewResult(isLoading = true)
            // A null screen falls back to screenName. Fields never set are sent as their defaults:
            // empty strings, or null for email.
            sendRequest(EmailSupportRequest.SupportRequestBody(appVersion, email, deviceId, tripId, deviceModel, userContent, screen ?: screenName))
        } else {
            // For example, screenName "Support" gives the contact-support empty message, while
            // "feedback" gives the feedback one.
            val failureMsg = if (screenName.lowercase() == "support") {
                R.string.contact_support_request_is_empty
            } else {
                R.string.feedback_request_is_empty
            }
            uiState.value = ViewResult(isLoading = false, error = failureMsg)
        }
    }

    companion object {
        private const val TAG = "ContactSupportViewModel"
    }
}
