/*
 * Shows a status button reporting when the vehicle's tag was last online, refreshed by polling
 * while the screen is resumed. onResume looks up and hides the button, then starts a repeating
 * task that requests tag properties. A body with a "tags" entry leads to a vehicles request, and
 * VehicleLookupObserver matches the first active vehicle's tag MAC address against the tags to set
 * the button's colour, text and visibility. A click on the button opens a non-cancelable dialog
 * whose content depends on whether an error state was shown. Request errors hide the button, and
 * onPause cancels the pending poll.
 */
package com.talvario.gemini.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.analytics.AppScreen
import app.util.DateFormatter
import app.util.TransitionType
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.ProvisioningState
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponse
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import extensions.clearButtonIcon
import extensions.resolveColor
import extensions.setButtonIcon
import androidx.core.content.ContextCompat
import org.json.JSONObject

abstract class ConnectionStatusFragment : BaseFragment() {

    private lateinit var statusButton: Button
    /**
     * Text last put on the button, reused as the dialog body in the non-error case;
     * updateConnectionStatus sets it before binding the click listener that reads it.
     */
    private var lastOnlineText = "Last Online:"

    /**
     * Uses the looper of the thread constructing the fragment, falling back to the main looper, so
     * the poll task runs on that looper.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    companion object {
        private const val POLL_INTERVAL_MS = 30_000L
    }

    private val pollIntervalMs: Long = POLL_INTERVAL_MS

    /**
     * Runs one poll and reposts itself, so after startPolling it repeats every 30 seconds until
     * stopPolling removes the pending post.
     */
    private val statusPoller = object : Runnable {
        override fun run() {
            getTagProperties()
            handler.postDelayed(this, pollIntervalMs)
        }
    }

    /**
     * A drawableRes of -1 means no icon, so that value clears any icon left from an earlier state
     * and any other value sets that icon. The button is made visible first because onResume and
     * the error paths hide it.
     */
    private fun setStatusButtonStyle(colorRes: Int, text: String, drawableRes: Int = -1) {
        statusButton.visibility = View.VISIBLE
        statusButton.setBackgroundColor(resolveColor(requireContext(), colorRes))
        statusButton.text = text
        if (drawableRes != -1) {
            setButtonIcon(statusButton, requireContext(), drawableRes)
        } else {
            clearButtonIcon(statusButton)
        }
    }

    /**
     * Replaces any earlier listener, so the dialog follows the state from the latest update; the
     * second argument carries the caller's hasTagId value.
     */
    private fun bindStatusButtonClick(hasError: Boolean, isConnected: Boolean) {
        statusButton.setOnClickListener {
            showLastOnlineDialog(hasError, isConnected, it)
        }
    }

    /**
     * Sends an analytics event, then builds the dialog; requestWindowFeature must come before
     * setContentView or Android throws. Being non-cancelable, the dialog closes only through the
     * continue button or the contact link.
     */
    private fun showLastOnlineDialog(hasError: Boolean, isConnected: Boolean, it: View) {
        getApp().getAnalytics().trackEvent(
            defaultArgs,
            "OnlineStatus"
        )
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_last_online_dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is 85% of the screen, and height is 70% without an error or 60% with one, so on a
        // 1080 by 2400 screen the dialog is 918 by 1680 or 918 by 1440.
        val desiredWidth = (resources.displayMetrics.widthPixels * 0.85).toInt()
        // Without an error the dialog shows the last-online text; with one it hides that line and
        // picks the description text from isConnected.
        if (!hasError) {
            val desiredHeight = (resources.displayMetrics.heightPixels * 0.7).toInt()
            dialog.window!!.setLayout(desiredWidth, desiredHeight)
            val lastOnline = dialog.findViewById<TextView>(R.id.lastOnlinetextView)
            lastOnline.visibility = View.VISIBLE
            lastOnline.text = lastOnlineText
        } else {
            val desiredHeight = (resources.displayMetrics.heightPixels * 0.6).toInt()
            dialog.window!!.setLayout(desiredWidth, desiredHeight)
            dialog.findViewById<TextView>(R.id.lastOnlinetextView).visibility = View.GONE
            val statusDesc = dialog.findViewById<TextView>(R.id.status_desc)
            if (isConnected) {
                statusDesc.text = getString(R.string.last_online_error_desc)
            } else {
                statusDesc.text = getString(R.string.last_online_no_internet_title)
            }
        }
        val contactUs: TextView = dialog.findViewById(R.id.lastOnlineContactUstextView)
        val ss = SpannableString(
            getString(R.string.last_online_step4)
        )
        // Only characters 27 up to but not including 37 of the string become the link, so the
        // string must be at least 37 characters long or setSpan throws.
        ss.setSpan(
            ContactUsSpan(this, dialog),
            27,
            37,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contactUs.text = ss
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the span
        // would not react.
        contactUs.movementMethod = LinkMovementMethod.getInstance()
        val button: Button = dialog.findViewById(R.id.continueButton)
        button.setOnClickListener { dismissDialog(dialog,it) }
        dialog.show()
    }

    /**
     * A nested rather than inner class, so it reaches the fragment only through the host passed
     * in. A click navigates to contact support with a slide transition, then dismisses the dialog
     * holding the link.
     */
    class ContactUsSpan(private val connectionStatusFragHost: ConnectionStatusFragment, private val dialog: Dialog) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            CLog.i("ConnectionStatusFrag", "clicked on contact us")
            connectionStatusFragHost.navigateWithTransition(
                R.id.contactSupportFragment,
                TransitionType.SLIDE
            )
            dialog.dismiss()
        }

        /**
         * Draws the link in the primary colour without the default underline; requireContext
         * throws if the fragment is detached while the text is drawn.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(
                connectionStatusFragHost.requireContext(),
                R.color.colorPrimary
            )
            ds.isUnderlineText = false
        }
    }

    private fun dismissDialog(dialog: Dialog, it: View?) {
        dialog.dismiss()
    }

    /**
     * Success with a date shows the normal-coloured last-online text, success without a date hides
     * the button, and failure shows the warning-coloured error title. Any exception inside is only
     * logged, leaving the button as it was.
     */
    private fun updateConnectionStatus(
        isProvisioningSuccess: Boolean,
        hasTagId: Boolean,
        cellularTagLastRequestDate: String?
    ) {
        CLog.d("ConnectionStatusFrag", "ConnectionUIStatus $isProvisioningSuccess")
        try {
            when{
                //provisioning success - fetch from cellular_tag_last_request_date
                isProvisioningSuccess ->{
                    //LastOnline: cellular_tag_last_req_date
                    if (!cellularTagLastRequestDate.isNullOrEmpty()) {
                        // For a formatted date D the text becomes the last_online string, a space,
                        // then D; a null from the formatter fails the !! and lands in the catch.
                        val date = DateFormatter.formatConnectionStatus(cellularTagLastRequestDate)!!
                        "ConnectionUIStatus $date"
                        lastOnlineText = "${getString(R.string.last_online)} $date"
                        setStatusButtonStyle(R.color.colorLastOnlinetatus, lastOnlineText)
                        bindStatusButtonClick(hasError = false,hasTagId)
                    }else{
                        statusButton.visibility= View.GONE
                    }
                    statusButton.isEnabled = true
                }
                // provisioning error
                !isProvisioningSuccess -> {
                    // The error state carries no date, and its dialog hides the last-online line.
                    CLog.d("ConnectionStatusFrag", "ConnectionUIStatus Provisioning Error")
                    lastOnlineText =getString(R.string.last_online_error_title)
                    setStatusButtonStyle(R.color.status_warning_highlight, lastOnlineText)
                    bindStatusButtonClick(hasError = true,hasTagId)
                    statusButton.isEnabled = true
                }
            }
        } catch (e: Exception) {
            CLog.i("ConnectionStatusFrag", e.toString())
        }
    }

    /**
     * Posts without delay, so the first request goes out as soon as the screen resumes.
     */
    private fun startPolling() {
        CLog.d("ConnectionStatusFrag", "STARTED")
        handler.post(statusPoller)
    }

    /**
     * Removes only the pending post; a request already sent can still call back and change the
     * button after pause.
     */
    private fun stopPolling() {
        CLog.d("ConnectionStatusFrag", "PAUSED")
        handler.removeCallbacks(statusPoller)
    }

    /**
     * Requests the vehicle list only when isConnected() reports true, passing the tag properties
     * to VehicleLookupObserver for matching; without a connection the button is hidden, and
     * exceptions are swallowed.
     */
    fun fetchTagMacAddress(tagProperties: JSONObject) {
        try {
            CLog.d("ConnectionStatusFrag", "getTagMacAddress - no cached vehicles")
            if(isConnected()){
                // empty vehicle list from cache, make a network call
                PassThruRequester(requireContext()).get(
                    "/mobile/v3/get_vehicles_v2", null, null, null, VehiclesResponse::class.java, VehicleLookupObserver(
                        tagProperties, this), null, false)
            }else{
                statusButton.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Runs on each poll. A null or blank body, a body without a "tags" key, or any request error
     * hides the button; otherwise the parsed object goes to fetchTagMacAddress.
     */
    fun getTagProperties() {
        CLog.d("ConnectionStatusFrag", "Calling getTagProperties")
        try {
            PassThruRequester(requireContext()).get(
                "/mobile/v3/get_tag_properties", null, null, null, AppServerResponse::class.java, object : OnNextObserver<AppServerResponse>() {
                    override fun onNext(tagPropertiesResponse: AppServerResponse) {
                        CLog.i("ConnectionStatusFrag", "getTagProperties : $tagPropertiesResponse")
                        when {
                           tagPropertiesResponse.rawBody==null || tagPropertiesResponse.rawBody!!.isBlank() -> statusButton.visibility = View.GONE

                           else -> {
                                // Parsed as a JSON object whose "tags" entry VehicleLookupObserver
                                // later reads as an array.
                                val tags =
                                    JSONObject(tagPropertiesResponse.rawBody!!)
                                if(tags.has("tags")){
                                    fetchTagMacAddress(tagProperties = tags)
                                }else{
                                    statusButton.visibility = View.GONE
                                }
                            }
                        }
                    }

                    // Both branches hide the button; only a NetworkException adds a warning log
                    // with its HTTP code.
                    override fun onError(e: Throwable) {
                        if(e is NetworkException) {
                            CLog.w("ConnectionStatusFrag", "getTagProperties error: try - ${e.httpCode}stackTrace - $e")
                            statusButton.visibility = View.GONE
                        }
                        else{
                            statusButton.visibility = View.GONE
                        }
                    }
                }, null, false)
        } catch (e: JsonParseException) {
            CLog.w("ConnectionStatusFrag", "getTagProperties error: exception - $e")
        }
    }

    // when vehicles response is received to "fetch vehicles request"
    class VehicleLookupObserver(
        private val tagProperties: JSONObject,
        private val connectionStatusFragHost: ConnectionStatusFragment
    ) : OnNextObserver<VehiclesResponse>() {

        /**
         * Only the first active vehicle counts: the first tag whose MAC address equals its address
         * decides the state, and the loop ends there. No matching tag, or no active vehicle,
         * leaves the button unchanged.
         */
        override fun onNext(vehiclesResponse: VehiclesResponse) {
            CLog.i("ConnectionStatusFrag", "getTagMacAddressFromInternet : $vehiclesResponse")
            //get active vehicle
            val vehicles = vehiclesResponse.getActiveDriveScapeVehicles()
            if (vehicles.isNotEmpty()) {
                val tagJsonArray = tagProperties.getJSONArray("tags")
                "getTagProperties: ${tagJsonArray.length()}"
                // Each element is turned into a string and reparsed, so every entry must be a JSON
                // object; a tag without "tag_mac_address" compares as the string "null".
                for (i in 0 until tagJsonArray.length()) {
                    val tagJsonProperties = JSONObject(tagJsonArray.get(i).toString())
                    val tagMacAddress = if (tagJsonProperties.has("tag_mac_address")) {
                        tagJsonProperties.get("tag_mac_address")
                    } else {
                        null
                    }
                    // check if the mac address matches the first active vehicle.
                    if (tagMacAddress.toString() == vehicles[0].tag_mac_address) {
                        // A date with SUCCESS shows last online, and a date without SUCCESS shows
                        // the error. No date with SUCCESS hides the button, and no date without
                        // SUCCESS shows the error with no date.
                        if (tagJsonProperties.has("cellular_tag_last_request_date")) {
                            CLog.d("ConnectionStatusFrag", "getTagProperties: has cellular_tag_last_request_date")
                             if(vehicles[0].provisioning_state == ProvisioningState.SUCCESS) {
                                 connectionStatusFragHost.updateConnectionStatus(
                                     isProvisioningSuccess = true,
                                     hasTagId = true,
                                     tagJsonProperties.get("cellular_tag_last_request_date").toString()
                                 )
                             }else{
                                 connectionStatusFragHost.updateConnectionStatus(
                                     isProvisioningSuccess = false,
                                     hasTagId = true,
                                     tagJsonProperties.get("cellular_tag_last_request_date").toString()
                                 )
                             }
                        } else {
                             if(vehicles[0].provisioning_state == ProvisioningState.SUCCESS) {
                                 // Hides the button and returns at once, skipping
                                 // updateConnectionStatus, so the listener from any earlier state
                                 // stays bound but is unreachable.
                                 connectionStatusFragHost.statusButton.visibility = View.GONE
                                 return
                             }
                             else {
                                 // tag found without a last request date and provisioning not successful
                                 connectionStatusFragHost.updateConnectionStatus(
                                     isProvisioningSuccess = false,
                                     hasTagId = true,
                                     cellularTagLastRequestDate = null
                                 )
                             }
                        }
                        // Stops at the first matching tag, so later tags with the same address are
                        // ignored.
                        break
                    }
                }
            } else {
                // With no active vehicles the result is only logged, and the button keeps whatever
                // state it had.
                CLog.i("ConnectionStatusFrag", "getCachedTagMacAddress : vehicles size 0  $vehiclesResponse")
            }
        }

        /**
         * A failed vehicles request hides the button rather than leaving an older status visible.
         */
        override fun onError(e: Throwable) {
            CLog.e("ConnectionStatusFrag", "getCachedTagMacAddress : error ${e.message}")
            connectionStatusFragHost.statusButton.visibility = View.GONE
        }

    }

    /**
     * Stopping here keeps the poll from running while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    /**
     * Looks up the button again, since the view may have been recreated, and hides it until a poll
     * result sets its state. Polling starts only after a successful lookup, because the callbacks
     * use the lateinit field.
     */
    override fun onResume() {
        super.onResume()
        try {
            this.statusButton = findViewById(R.id.statusButton) as Button
            this.statusButton.visibility = View.GONE
            startPolling()
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Supplies the screen passed as defaultArgs with the analytics event sent when the dialog
     * opens.
     */
    override fun getDefaultArgs(): AppScreen = AppScreen.HOME

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        CLog.d("ConnectionStatusFrag", "CONNECTION STATUS")
        try {
            // If a subclass layout lacks the status button, this cast throws, and the error logged
            // names the layout the subclass has to include.
            this.statusButton = findViewById(R.id.statusButton) as Button
            this.statusButton.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
            CLog.e(
                getScreenName(),
                "Fragment extends ConnectionStatusFragment must include 'layout_gemini_connection_status.xml'"
            )
        }
    }
}
