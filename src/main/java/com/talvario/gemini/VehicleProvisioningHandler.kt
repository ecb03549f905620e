/*
 * Links a cellular tag to a vehicle through the server and reports the outcome through a callback.
 * setVehicleCellularTag serializes the tag MAC address, activation code and short vehicle id and
 * posts them. On success it removes the cached entry for that MAC address, reloads credentials in
 * the background, and calls back with true and no message. On failure getLinkErrorMessageRes maps
 * the server's error code to a string resource, which is resolved and passed back with false.
 */
package com.talvario.gemini

import android.content.Context

import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.SetVehicleTagCellularRequest
import com.talvario.gemini.types.SetVehicleTagCellularResponse
import com.talvario.gemini.data.source.local.LocalCacheDao
import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import coroutine.CoroutineWrapper
import kotlinx.coroutines.CoroutineScope
import app.util.AppDispatchers
import app.util.GsonFactory

class VehicleProvisioningHandler(
        private val context: Context,
        private val dao: LocalCacheDao,
        private val credmanager: CredentialsLoader,
        private val wrapper: CoroutineWrapper,
        private val ptrequester: PassThruRequester
) {

    companion object {
        private const val TAG = "VehicleProvisioningHandler"
    }

    fun setVehicleCellularTag(
            shortVehicleId: String,
            tagMacAddress: String,
            activationCode: String,
            associateResponseCallback: (Boolean, String?) -> Unit
    ) {
        val request = SetVehicleTagCellularRequest(tagMacAddress, activationCode, shortVehicleId)

        val gson = GsonFactory.createGson()

        // The activation code is replaced by asterisks in this log line; only the MAC address and
        // vehicle id appear.
        CLog.i(
                TAG,
                "Calling set_vehicle_cellular_tag with - tma:$tagMacAddress || ac: *** || shortVehicleId: $shortVehicleId"
        )

        try {
            // The try block only covers exceptions thrown by the post call itself; results arrive
            // through the observer below.
            ptrequester.post("/mobile/v3/set_vehicle_cellular_tag", gson.toJson(request), String::class.java, SetVehicleTagCellularResponse::class.java, object : OnNextObserver<Any>() {
                fun handleResponse(response: SetVehicleTagCellularResponse) {
                    CLog.i(TAG, "Linking successful " + response)
                    // The background work is started before the caller hears of success, and the
                    // callback does not wait for it to finish.
                    saveMacAddress(tagMacAddress)
                    associateResponseCallback.invoke(true, null)
                }

                override fun onError(e: Throwable) {
                    CLog.w(TAG, "Linking Unsuccessful " + e.message)
                    // Server failures carry their code in errorMessage; any other throwable
                    // contributes its message, which maps to unknown_linking_error unless it
                    // equals a known code.
                    val exceptionMessage = if (e is AppServerResponseException) e.errorMessage else e.message
                    associateResponseCallback.invoke(false, context.getString(getLinkErrorMessageRes(exceptionMessage)))
                }

                override fun onNext(response: Any) {
                    handleResponse((response as SetVehicleTagCellularResponse))
                }
            })
        } catch (e: Exception) {
            CLog.i(TAG, "Calling set_vehicle_cellular_tag Exception - " + e.message)
            // A null message tells the caller that no mapped error text is available.
            associateResponseCallback.invoke(false, null)
        }
    }

    fun saveMacAddress(tagMacAddress: String) {
        // Runs on the IO dispatcher in a fresh scope; a throw from either step is only logged, and
        // credentials are not reloaded if the delete throws.
        wrapper.launch(
                TAG,
                CoroutineScope(AppDispatchers.io()),
                { throwable: Throwable ->
                    CLog.w(TAG, "failed to save mac address and fetch credentials: $throwable")
                }) {
            dao.deleteByKey(tagMacAddress)
            credmanager.load()
        }
    }

    // Maps the error code from the response to the message to show
    fun getLinkErrorMessageRes(apiErrorCode: String?): Int {
        // Matching is exact and case-sensitive: "UNKNOWN_TAG" gives R.string.unknown_tag, while
        // "unknown_tag" or null gives R.string.unknown_linking_error.
        return when (apiErrorCode) {
            "BAD_REQUEST" -> {
                R.string.bad_request
            }
            "UNKNOWN_TAG" -> {
                R.string.unknown_tag
            }
            "INCORRECT_ACTIVATION_CODE" -> {
                R.string.incorrect_activation_code
            }
            "TAG_ALREADY_IN_USE" -> {
                R.string.tag_already_in_use
            }
            "VEHICLEID_NOT_IN_ALLOWLIST" -> {
                R.string.vehicleid_not_in_allowlist
            }
            else -> {
                R.string.unknown_linking_error
            }
        }
    }
}
