/*
 * Collects a tag MAC address and an activation code, reformats both while the user types, and
 * sends them with a vehicle id to the provisioning handler. onViewCreatedHook fills the fields
 * from navigation arguments, checks them once, then attaches focus listeners and text watchers.
 * These recolour each field's border through the show*FieldState methods and set the Continue
 * button from isFormValid. onContinueClick disables the form and picks a vehicle from the latest
 * VehiclesResponse on the event bus. It then calls setVehicleCellularTag, and
 * onAssociateMacResponse shows a success dialog that leads to InstallGeminiActivity or an error
 * dialog that re-enables the form.
 */
package com.talvario.gemini.ui.installation

import app.analytics.AppScreen
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.InstallGeminiActivity
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.VehicleDbHandler
import com.talvario.gemini.VehicleProvisioningHandler
import com.talvario.gemini.dashcam.R
import app.ui.binding.ScanDeviceProvisioningBinding
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.CLog
import com.google.android.material.button.MaterialButton
import java.util.Locale
import javax.inject.Inject
import app.ids.NavigationHelper
import app.util.InputValidator

/**
 * Views are bound in onViewCreatedHook, so the lateinit fields below must not be read before that
 * hook has run.
 */
class ScanLinkingFragment : HiltScanLinkingFragment() {
    private lateinit var tagMacAddress: EditText
    private lateinit var activationCode: EditText
    private lateinit var contButton: MaterialButton

    @Inject
    lateinit var provisioningHandler: VehicleProvisioningHandler

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        // The cast holds because inflateBinding returns a ScanDeviceProvisioningBinding.
        val scanLinkBinding = binding as ScanDeviceProvisioningBinding
        val toolbar: Toolbar = scanLinkBinding.toolBarLayout.toolBar
        val needHelp: View = scanLinkBinding.toolBarLayout.needHelp
        tagMacAddress = scanLinkBinding.tagMacAddress
        val tagMacAddressHint: TextView = scanLinkBinding.tagMacAddressHint
        val tagMacAddressErrorMsg: TextView = scanLinkBinding.tagMacAddressErrorMsg
        activationCode = scanLinkBinding.activationCode
        val activationCodeHint: TextView = scanLinkBinding.activationCodeHint
        val activationCodeErrorMsg: TextView = scanLinkBinding.activationCodeErrorMsg
        contButton = scanLinkBinding.contButton
        toolbar.setNavigationOnClickListener {view -> navigateUp(view) }
        needHelp.setOnClickListener { view -> onNeedHelpClick(view) }

        // The argument is taken as bare characters without separators, and StringBuilder.insert
        // throws unless it has at least 10 characters. For example "a1b2c3d4e5f6" becomes
        // "A1:B2:C3:D4:E5:F6", each index already counting the colons inserted before it.
        val tagMac = ScanLinkingFragmentArgs.fromBundle(this.arguments as Bundle).tagMacAddress
        if (tagMac.isNotEmpty()) {
            val input = StringBuilder()
            input.append(tagMac.uppercase(Locale.getDefault()))
            input.insert(2, ":")
                .insert(5, ":")
                .insert(8, ":")
                .insert(11, ":")
                .insert(14, ":")
            tagMacAddress.setText(input.toString())
        }

        // Same idea with dashes after every four characters, so "abcd1234efgh5678" becomes
        // "ABCD-1234-EFGH-5678"; fewer than 12 characters makes the last insert throw.
        val activationCodeArg = ScanLinkingFragmentArgs.fromBundle(this.arguments as Bundle).activationCode
        if (activationCodeArg.isNotEmpty()) {
            val input = StringBuilder()
            input.append(activationCodeArg.uppercase(Locale.getDefault()))
            input.insert(4, "-")
                .insert(9, "-")
                .insert(14, "-")
            activationCode.setText(input.toString())
        }
        // Each field keeps one drawable for the life of the view, and every state change mutates
        // and reassigns that same instance.
        val tagMacBorder = GradientDrawable()
        val activationCodeBorder = GradientDrawable()
        // This runs before the watchers are attached, so the setText calls above do not trigger
        // them; the initial state is set here by hand.
        if (isActivationCodeValid()) {
            showValidFieldState(activationCodeBorder, activationCode, activationCodeHint)
        }
        if (isTagMacAddressValid()) {
            showValidFieldState(tagMacBorder, tagMacAddress, tagMacAddressHint)
        }
        contButton.isEnabled = isFormValid()

        //TagMac Address (MAC Address)
        val macIndex = arrayOf(2, 5, 8, 11, 14)
        tagMacAddress.filters = tagMacAddress.filters + InputFilter.AllCaps()
        // Gaining focus turns an invalid field back to the neutral look, while leaving it with
        // invalid text shows the red error state.
        tagMacAddress.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (!isTagMacAddressValid()) {
                    showResetFieldState(tagMacBorder, tagMacAddress, tagMacAddressHint, tagMacAddressErrorMsg)
                }
            } else if (!isTagMacAddressValid()) {
                showInvalidFieldState(tagMacBorder, tagMacAddress, tagMacAddressHint, tagMacAddressErrorMsg)
            }

        }

        // These locals are captured by the watcher. tagMacEditing stops the s.replace below from
        // reformatting recursively, and removing skips reformatting on deletions so backspace can
        // pass a colon.
        var tagMacEditing = false
        var removing = false
        tagMacAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    if (tagMacEditing || removing)
                        return
                    tagMacEditing = true
                    //filter alpha numeric
                    val rgex = "[^A-Za-z0-9 ]".toRegex()
                    val alphaNumericString = s.toString().replace(rgex, "")
                    // One colon for every two characters, capped at five by the check below. For
                    // example "A1B2C" (length 5) gives 2, and the inserts at 2 and 5 produce
                    // "A1:B2:C".
                    val colonIndex = alphaNumericString.length / 2
                    val original = s.toString()
                    var colonCount = 0
                    for (i in original.indices) { // Count the number of ":" in original string
                        if (original[i] == ':') {
                            colonCount++
                        }
                    }
                    if (alphaNumericString.isNotEmpty()) {
                        // Format the string with colons
                        val input = StringBuilder()
                        input.append(alphaNumericString)
                        for (j in 0 until colonIndex) {
                            if (j < macIndex.size) {
                                input.insert(macIndex[j], ":")
                            }
                        }
                        // The caret is read before the replace, so start is its position in the
                        // unformatted text.
                        val start = tagMacAddress.selectionStart
                        val end = tagMacAddress.selectionEnd
                        s?.replace(0, s.length, input.toString())

                        // When the caret lands on a colon slot, it moves one step right so it sits
                        // after the separator.
                        if (macIndex.contains(start)) {
                            if (s?.length!! > start) {
                                tagMacAddress.setSelection(start + 1)
                            }
                        }

                        // Typing the third character of "A1B" leaves start at 3, which becomes
                        // "A1:B" with the caret moved to 4, the end.
                        if (start % 3 == 0) {
                            tagMacAddress.setSelection(start + 1)
                        }
                    }
                    tagMacEditing = false

                } catch (e: Exception) {
                    CLog.e(getScreenName(), "Tag Mac Address - $tagMacAddress Exception - ${e.stackTrace}")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // A change that removes more characters than it adds counts as a deletion, and
                // that suppresses the next afterTextChanged pass.
                removing = count > after
            }

            // This runs for user edits and for the reformatting replace alike, so the border and
            // button always match the current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isTagMacAddressValid()) {
                    showValidFieldState(tagMacBorder, tagMacAddress, tagMacAddressHint)
                } else {
                    showResetFieldState(tagMacBorder, tagMacAddress, tagMacAddressHint, tagMacAddressErrorMsg)
                }
                contButton.isEnabled = isFormValid()
            }
        })

        //Activation Code
        val activationCodeIndex = arrayOf(4, 9, 14)
        // Uppercases typed input; validation later lowercases a copy, so case never affects the
        // result.
        activationCode.filters = activationCode.filters + InputFilter.AllCaps()
        activationCode.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (!isActivationCodeValid()) {
                    showResetFieldState(activationCodeBorder, activationCode, activationCodeHint, activationCodeErrorMsg)
                }
            } else if (!isActivationCodeValid()) {
                showInvalidFieldState(activationCodeBorder, activationCode, activationCodeHint, activationCodeErrorMsg)
            }

        }

        // Same reentrancy and deletion guards as for the MAC field, applied to the activation
        // code.
        var activationCodeEdit = false
        var removeActivation = false
        activationCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    if (activationCodeEdit || removeActivation)
                        return
                    activationCodeEdit = true
                    //filter alpha numeric
                    val rgex = "[^A-Za-z0-9 ]".toRegex()
                    val alphaNumericString = s.toString().replace(rgex, "")
                    // One dash for every four characters, capped at three. For example "ABCD12"
                    // gives 1 and becomes "ABCD-12".
                    val actValIndex = alphaNumericString.length / 4
                    val original = s.toString()
                    var valCount = 0
                    for (i in original.indices) {
                        if (original[i] == '-') {
                            valCount++
                        }
                    }
                    if (alphaNumericString.isNotEmpty()) {
                        // Format the string with dashes
                        val input = StringBuilder()
                        input.append(alphaNumericString)
                        for (j in 0 until actValIndex) {
                            if (j < activationCodeIndex.size) {
                                input.insert(activationCodeIndex[j], "-")
                            }
                        }
                        val start = activationCode.selectionStart
                        val end = activationCode.selectionEnd
                        s?.replace(0, s.length, input.toString())

                        if (activationCodeIndex.contains(start)) {
                            if (s?.length!! > start) {
                                activationCode.setSelection(start + 1)
                            }
                        }

                        // A caret at 5 (typing the fifth character of "ABCD1") ends up at 6, just
                        // after "ABCD-1".
                        if (start % 5 == 0) {
                            activationCode.setSelection(start + 1)
                        }
                    }
                    activationCodeEdit = false

                } catch (e: Exception) {
                    CLog.e(getScreenName(), "Activation Code - $activationCode Exception - ${e.stackTrace}")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                removeActivation = count > after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isActivationCodeValid()) {
                    showValidFieldState(activationCodeBorder, activationCode, activationCodeHint)
                } else {
                    showResetFieldState(activationCodeBorder, activationCode, activationCodeHint, activationCodeErrorMsg)
                }
                contButton.isEnabled = isFormValid()
            }
        })

        contButton.setOnClickListener { view -> onContinueClick(view) }
    }

    /**
     * The view is not attached here; the caller adds the root to the container.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return ScanDeviceProvisioningBinding.inflate(inflater, container, false)
    }

    /**
     * The same screen value is passed to trackClick when Continue is pressed.
     */
    override fun getDefaultArgs(): AppScreen {
        return AppScreen.OB_DRIVESCAPE_INFO
    }

    fun isActivationCodeValid() : Boolean {
        // The text is checked with its dashes, in lowercase, so the validator must accept the
        // dashed form.
        val activationCodeText = activationCode.text.toString().lowercase(Locale.getDefault())
        return InputValidator.isActivationCode(activationCodeText)
    }

    fun isTagMacAddressValid() : Boolean {
        val tagMacAddressText = tagMacAddress.text.toString().lowercase(Locale.getDefault())
        return InputValidator.isMacAddress(tagMacAddressText)
    }

    /**
     * Neutral look: the main_app colour, with the floating label shown and the error hidden but
     * still taking up its space.
     */
    fun showResetFieldState(borderDrawable: GradientDrawable, view: EditText, viewHint: TextView, viewError: TextView) {
        borderDrawable.cornerRadius = resources.getInteger(R.integer.stroke_corner_radius).toFloat()
        borderDrawable.setStroke(resources.getInteger(R.integer.invalid_stroke_width), ContextCompat.getColor(view.context, R.color.main_app))
        view.background = borderDrawable
        view.hint = null
        viewHint.visibility = View.VISIBLE
        viewHint.setTextColor(ContextCompat.getColor(view.context, R.color.main_app))
        viewError.visibility = View.INVISIBLE
    }

    /**
     * Leaves view.hint and the label's visibility as they are, and only turns the border and label
     * red and shows the error.
     */
    private fun showInvalidFieldState(borderDrawable: GradientDrawable, view: EditText, viewHint: TextView, viewError: TextView) {
        borderDrawable.cornerRadius = resources.getInteger(R.integer.stroke_corner_radius).toFloat()
        borderDrawable.setStroke(resources.getInteger(R.integer.invalid_stroke_width), ContextCompat.getColor(view.context, R.color.colorBadgeRed))
        view.background = borderDrawable
        viewHint.setTextColor(ContextCompat.getColor(view.context, R.color.colorBadgeRed))
        viewError.visibility = View.VISIBLE
    }

    /**
     * The error message's visibility is left unchanged; the focus and text listeners handle hiding
     * it through showResetFieldState.
     */
    fun showValidFieldState(borderDrawable: GradientDrawable, view: EditText, viewHint: TextView) {
        borderDrawable.cornerRadius = resources.getInteger(R.integer.stroke_corner_radius).toFloat()
        borderDrawable.setStroke(resources.getInteger(R.integer.valid_stroke_width), ContextCompat.getColor(view.context, R.color.colorStatusGreen))
        view.background = borderDrawable
        viewHint.visibility = View.GONE
    }

    fun isFormValid() : Boolean {
        return isTagMacAddressValid() && isActivationCodeValid()
    }

    /**
     * Locks both fields and the button while a request is in flight. The offline path, a thrown
     * request and a failed response unlock them again.
     */
    private fun setFormEnabled(value: Boolean) {
        contButton.isEnabled = value
        tagMacAddress.isEnabled = value
        activationCode.isEnabled = value
    }

    private fun navigateUp(view: View) {
        NavigationHelper.getNavController(this@ScanLinkingFragment).navigateUp()
    }

    private fun onNeedHelpClick(view: View) {
        showOnboardingHelp()
    }

    private fun onContinueClick(view: View) {
        app.analytics.trackClick(getDefaultArgs(), "Continue")
        setFormEnabled(false)
        if(isConnected()) {
            // The latest VehiclesResponse published on the bus is read, not fetched, so this
            // relies on an earlier publish.
            val vehiclesValue = RxEventBus.currentValue(VehiclesResponse::class.java)
            if (vehiclesValue.isPresent()) {
                val lastVin: VehiclesResponse = vehiclesValue.get()
                val vehicleIds = getVehicles(lastVin)
                // The MAC is sent lowercase with its colons, while the code is sent lowercase
                // without dashes, so "ABCD-1234-EFGH-5678" becomes "abcd1234efgh5678".
                val tagMac = tagMacAddress.text.toString().lowercase(Locale.getDefault())
                val vekActivationCode = activationCode.text.toString()
                    .lowercase(Locale.getDefault()).replace("-", "")
                try {
                    // The result comes back through onAssociateMacResponse. Only an exception
                    // thrown synchronously by this call re-enables the form here.
                    provisioningHandler.setVehicleCellularTag(vehicleIds, tagMac, vekActivationCode, ::onAssociateMacResponse)
                } catch (e: Exception) {
                    setFormEnabled(true)
                }
            } else {
                CLog.d(getScreenName(), "No Vehicles present")
            }
        }
        else{
            // Retry only dismisses the dialog; the form is re-enabled so the user can press
            // Continue again.
            val alertDialogBuilder =  AlertDialog.Builder(requireContext())
            alertDialogBuilder.setTitle(R.string.internet_problem_title)
            alertDialogBuilder.setMessage(R.string.internet_problem_msg)
            alertDialogBuilder.setPositiveButton(R.string.retry,  { dialog: DialogInterface, which: Int -> dismissRetryDialog(dialog, which) })
            val dialog = alertDialogBuilder.create()
            dialog.show()
            setFormEnabled(true)
        }
    }

    private fun dismissRetryDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Returns the short id of the first vehicle in list order whose tag_mac_address is null. If
     * the list is empty or every vehicle has a tag, it returns "0".
     */
    private fun getVehicles(lastVin: VehiclesResponse): String { //id of the first vehicle without a tagMac, "0" if none
        var latestVehicleId = "0"
        for (vehicle in lastVin.vehicles) {
            if (vehicle.tag_mac_address == null) {
                latestVehicleId = vehicle.short_vehicle_id.toString()
                break
            }
        }
        return latestVehicleId
    }

    /**
     * The success dialog is not cancelable, so Next is the only way on. On failure a dialog
     * appears only when message is non-null, shown as HTML, and the form is re-enabled either way.
     */
    private fun onAssociateMacResponse(success: Boolean, message: String?) {
        val context = requireContext()
        if(success){
            val alertDialogBuilder =  AlertDialog.Builder(hostActivity)
            alertDialogBuilder.setTitle(R.string.linking_success_dialog_title)
            alertDialogBuilder.setMessage(R.string.linking_success_dialog_msg)
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton(requireContext().getString(R.string.next),  { dialog: DialogInterface, which: Int -> onLinkingSuccessNext(dialog, which) })
            val dialog = alertDialogBuilder.create()
            dialog.show()
        }
        else{
            message?.let {
                val alertDialogBuilder =  AlertDialog.Builder(requireActivity())
                alertDialogBuilder.setTitle(R.string.linking_error_dialog_title)
                alertDialogBuilder.setMessage(Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY))
                alertDialogBuilder.setPositiveButton(context.getString(R.string.default_acknowledge_ok_label),  { dialog: DialogInterface, which: Int -> dismissErrorDialog(dialog, which) })
                alertDialogBuilder.setCancelable(false)
                val dialog = alertDialogBuilder.create()
                dialog.show()
            }
            setFormEnabled(true)
        }
    }

    /**
     * The vehicles are posted before the activity switch, since startActivityAndFinish ends this
     * screen's host.
     */
    private fun onLinkingSuccessNext(dialog: DialogInterface, which: Int) {
        VehicleDbHandler.postAllVehicles(requireActivity())
        hostActivity.startActivityAndFinish(InstallGeminiActivity::class.java)
    }

    private fun dismissErrorDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * This is used as the log tag for CLog calls on this screen.
     */
    override fun getScreenName(): String {
        return "ScanLinkingFragment"
    }
}
