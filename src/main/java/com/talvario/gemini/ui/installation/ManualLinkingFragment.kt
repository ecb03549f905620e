/*
 * Provides a form screen where the user types a tag MAC address and an activation code, then links
 * them to a vehicle. onViewCreatedHook must run first: it fills the lateinit field references and
 * attaches a focus listener and a TextWatcher to each input. The watchers insert separators as the
 * user types, re-check validity on every change, and enable Continue only when isFormValid passes.
 * Continue picks a vehicle, normalizes both inputs and calls setVehicleCellularTag.
 * onAssociateMacResponse then shows a success or error dialog, and success moves on to
 * InstallGeminiActivity.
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
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.InstallGeminiActivity
import com.talvario.gemini.RxEventBus
import com.talvario.gemini.VehicleDbHandler
import com.talvario.gemini.VehicleProvisioningHandler
import com.talvario.gemini.dashcam.R
import app.ui.binding.ManualDeviceProvisioningFragmentBinding
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.CLog
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import app.util.InputValidator

/**
 * Hilt fills provisioningHandler before the view hooks run, so onContinueClick can use it.
 */
@AndroidEntryPoint
class ManualLinkingFragment : HiltManualLinkingFragment() {
  @Inject
  lateinit var provisioningHandler: VehicleProvisioningHandler

  /**
   * Read back as defaultArgs when logging the Continue tap.
   */
  override fun getDefaultArgs(): AppScreen = AppScreen.OB_DRIVESCAPE_INFO

  override fun getScreenName() = "ManualLinkingFragment"

  /**
   * Field references are lateinit and set only in onViewCreatedHook; the watchers reach them
   * through their fragment reference.
   */
  private lateinit var tagMacAddress: EditText
  private lateinit var activationCode: EditText

  private lateinit var contButton: MaterialButton

  override fun onViewCreatedHook(savedInstanceState: Bundle?) {
    // The cast holds because inflateBinding always creates a
    // ManualDeviceProvisioningFragmentBinding.
    val binding = binding as ManualDeviceProvisioningFragmentBinding


    val toolbar = binding.toolBarLayout.toolBar
    val needHelp = binding.toolBarLayout.needHelp
    tagMacAddress = binding.tagMacAddress
    val tagMacAddressHint = binding.tagMacAddressHint
    val tagMacAddressErrorMsg = binding.tagMacAddressErrorMsg
    activationCode = binding.activationCode
    val activationCodeHint = binding.activationCodeHint
    val activationCodeErrorMsg = binding.activationCodeErrorMsg
    contButton = binding.contButton

    toolbar.setNavigationOnClickListener(::onNavigateUpClick)
    needHelp.setOnClickListener(::onNeedHelpClick)

    // One drawable per field is shared by its focus listener and its watcher, and every state
    // method mutates it in place. The field's border therefore reflects whichever call ran last.
    val tagMacAddressGradientDrawable = GradientDrawable()
    // Positions at which ':' separators are inserted while typing
    val tagMacAddressIndexesToAddColon = arrayOf(2, 5, 8, 11, 14)
    // Adds to the existing filters rather than replacing them, so typed letters arrive upper-cased
    // before the watcher formats them.
    tagMacAddress.filters += InputFilter.AllCaps()
    tagMacAddress.setOnFocusChangeListener { view, hasFocus ->
      onTagMacFocusChanged(
        tagMacAddressGradientDrawable,
        tagMacAddressHint,
        tagMacAddressErrorMsg,
        view,
        hasFocus,
      )
    }

    // Each watcher gets its own pair of flags, deleting then formatting, so the two fields never
    // block each other's formatting.
    tagMacAddress.addTextChangedListener(
      TagMacAddressWatcher(
        Ref.BooleanRef(),
        this@ManualLinkingFragment,
        tagMacAddressGradientDrawable,
        tagMacAddressHint,
        tagMacAddressErrorMsg,
        Ref.BooleanRef(),
        tagMacAddressIndexesToAddColon,

      ),
    )

    val codeGradientDrawable = GradientDrawable()
    // Positions at which '-' separators are inserted while typing
    val codeIndexesToAddFormat = arrayOf(4, 9, 14)
    activationCode.filters += InputFilter.AllCaps()
    activationCode.setOnFocusChangeListener { view, hasFocus ->
      onActivationCodeFocusChanged(codeGradientDrawable, activationCodeHint, activationCodeErrorMsg, view, hasFocus)
    }

    activationCode.addTextChangedListener(
      ActivationCodeWatcher(
        Ref.BooleanRef(),
        this@ManualLinkingFragment,
        codeGradientDrawable,
        activationCodeHint,
        activationCodeErrorMsg,
        Ref.BooleanRef(),
        codeIndexesToAddFormat,
      ),
    )

    contButton.setOnClickListener(::onContinueClick)
  }

  private fun onNavigateUpClick(view: View) {
    findNavController().navigateUp()
  }

  private fun onNeedHelpClick(view: View) {
    showOnboardingHelp()
  }

  /**
   * Only invalid input changes the look here. Gaining focus shows the neutral error state, and
   * leaving shows the red invalid state with its message. Valid input keeps the green state set by
   * the watcher.
   */
  private fun onTagMacFocusChanged(
    tagMacAddressGradientDrawable: GradientDrawable,
    tagMacAddressHint: TextView,
    tagMacAddressErrorMsg: TextView,
    view: View,
    hasFocus: Boolean,
  ) {
    if (hasFocus) {
      if (!isTagMacAddressValid()) {
        showErrorState(tagMacAddressGradientDrawable, tagMacAddress, tagMacAddressHint, tagMacAddressErrorMsg)
      }
    } else {
      if (!isTagMacAddressValid()) {
        showInvalidField(tagMacAddressGradientDrawable, tagMacAddress, tagMacAddressHint, tagMacAddressErrorMsg)
      }
    }
  }

  private fun onActivationCodeFocusChanged(
    activationCodeGradientDrawable: GradientDrawable,
    activationCodeHint: TextView,
    activationCodeErrorMsg: TextView,
    view: View,
    hasFocus: Boolean,
  ) {
    if (hasFocus) {
      if (!isActivationCodeValid()) {
        showErrorState(activationCodeGradientDrawable, activationCode, activationCodeHint, activationCodeErrorMsg)
      }
    } else {
      if (!isActivationCodeValid()) {
        showInvalidField(activationCodeGradientDrawable, activationCode, activationCodeHint, activationCodeErrorMsg)
      }
    }
  }

  /**
   * The form is disabled first so Continue cannot be sent twice while a request is pending. It is
   * turned back on by the offline branch, by an exception from the call, or by a failed response.
   */
  private fun onContinueClick(view: View) {
    app.analytics.logButtonTap(defaultArgs, "Continue")
    setFormEnabled(false)

    if (isConnected()) {
      // Reads the latest VehiclesResponse held by the event bus. If none has been posted, the else
      // branch only logs, and the form stays disabled.
      val vehiclesHolder = RxEventBus.currentValue(VehiclesResponse::class.java)
      if (vehiclesHolder.isPresent) {
        // "0" is sent when the list is empty or every vehicle already has tag_mac_address set.
        var vehicleId = "0"

        // Use the first vehicle that has no tag linked yet
        for (vehicle in vehiclesHolder.get().vehicles) {
          if (vehicle.tag_mac_address == null) {
            vehicleId = vehicle.short_vehicle_id.toString()
            break
          }
        }

        val macQuery = tagMacAddress.text.toString().lowercase(Locale.getDefault())
        // Dashes are stripped, so "ABCD-EFGH-IJKL-MNOP" is sent as "abcdefghijklmnop". The MAC
        // keeps its colons and is only lowercased.
        val codeQuery = activationCode.text.toString().lowercase(Locale.getDefault()).replace("-", "")

        try {
          provisioningHandler.setVehicleCellularTag(vehicleId, macQuery, codeQuery, ::onAssociateMacResponse)
        } catch (e: Exception) {
          setFormEnabled(true)
        }
      } else {
        CLog.d(screenName, "No Vehicles present")
      }
    } else {
      // Retry only closes the dialog; the user must tap Continue again, which is possible because
      // the form is re-enabled just below.
      val alert = AlertDialog.Builder(requireContext())
      alert.setTitle(R.string.internet_problem_title)
      alert.setMessage(R.string.internet_problem_msg)
      alert.setPositiveButton(R.string.retry) { dialog, _ -> onRetryClick(dialog) }
      alert.create().show()
      setFormEnabled(true)
    }
  }

  private fun onRetryClick(dialog: DialogInterface) {
    dialog.dismiss()
  }

  /**
   * On success the form stays disabled, and the non-cancelable dialog is the only way forward. A
   * failure without a message shows no dialog and only re-enables the form.
   */
  private fun onAssociateMacResponse(success: Boolean, errorMessage: String?) {
    val context = requireContext()
    if (success) {
      val alert = AlertDialog.Builder(hostActivity)
      alert.setTitle(R.string.linking_success_dialog_title)
      alert.setMessage(R.string.linking_success_dialog_msg)
      alert.setCancelable(false)
      alert.setPositiveButton(requireContext().getString(R.string.next)) { dialog, _ -> onLinkingSuccessConfirmed(dialog) }
      alert.create().show()
    } else if (errorMessage != null) {
      val alert = AlertDialog.Builder(activity)
      alert.setTitle(R.string.linking_error_dialog_title)
      // The error text is rendered as HTML, so markup in the server message shows as formatting.
      alert.setMessage(Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_LEGACY))
      alert.setPositiveButton(context.getString(R.string.default_acknowledge_ok_label)) { dialog, _ ->
        onErrorDismissClick(dialog)
      }
      alert.setCancelable(false)
      alert.create().show()
    }

    if (!success) setFormEnabled(true)
  }

  /**
   * Vehicles are re-posted before leaving, so later screens read a list that includes the new
   * link.
   */
  private fun onLinkingSuccessConfirmed(dialog: DialogInterface) {
    VehicleDbHandler.postAllVehicles(activity)
    hostActivity.startActivityAndFinish(InstallGeminiActivity::class.java)
  }

  private fun onErrorDismissClick(dialog: DialogInterface) {
    dialog.dismiss()
  }

  private fun setFormEnabled(enabled: Boolean) {
    contButton.setEnabled(enabled)
    tagMacAddress.setEnabled(enabled)
    activationCode.setEnabled(enabled)
  }

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
    val binding = ManualDeviceProvisioningFragmentBinding.inflate(inflater, container, false)
    return binding
  }

  /**
   * Validation runs on the lowercased text, including any separators the watcher inserted.
   */
  fun isActivationCodeValid(): Boolean {
    val activationCodeStr = activationCode.text.toString().lowercase(Locale.getDefault())
    return InputValidator.isActivationCode(activationCodeStr)
  }

  fun isTagMacAddressValid(): Boolean {
    val tagMacAddressStr = tagMacAddress.text.toString().lowercase(Locale.getDefault())
    return InputValidator.isMacAddress(tagMacAddressStr)
  }

  /**
   * Neutral "editing" look: the border uses main_app, the EditText hint is cleared and the
   * separate hint label shown in its place, and the error message is hidden but still takes up
   * layout space.
   */
  fun showErrorState(
    gd: GradientDrawable,
    view: EditText,
    viewHint: TextView,
    viewError: TextView,
  ) {
    gd.cornerRadius = resources.getInteger(R.integer.stroke_corner_radius).toFloat()
    gd.setStroke(
      resources.getInteger(R.integer.invalid_stroke_width),
      ContextCompat.getColor(view.context, R.color.main_app),
    )
    view.background = gd
    view.hint = null
    viewHint.visibility = View.VISIBLE
    viewHint.setTextColor(ContextCompat.getColor(view.context, R.color.main_app))
    viewError.visibility = View.INVISIBLE
  }

  /**
   * Red border and red hint label, with the error message made visible. Hint visibility is not
   * touched, so it keeps whatever showErrorState last set.
   */
  private fun showInvalidField(
    gradientDrawable: GradientDrawable,
    editText: EditText,
    textHint: TextView,
    errorTextView: TextView,
  ) {
    gradientDrawable.cornerRadius = resources.getInteger(R.integer.stroke_corner_radius).toFloat()
    gradientDrawable.setStroke(
      resources.getInteger(R.integer.invalid_stroke_width),
      ContextCompat.getColor(editText.context, R.color.colorBadgeRed),
    )
    editText.background = gradientDrawable
    textHint.setTextColor(ContextCompat.getColor(editText.context, R.color.colorBadgeRed))
    errorTextView.visibility = View.VISIBLE
  }

  /**
   * Green border using the valid stroke width. The hint label is removed from layout, and the
   * error message is left as the last state set it.
   */
  fun showValidState(gd: GradientDrawable, view: EditText, viewHint: TextView) {
    gd.cornerRadius = resources.getInteger(R.integer.stroke_corner_radius).toFloat()
    gd.setStroke(
      resources.getInteger(R.integer.valid_stroke_width),
      ContextCompat.getColor(view.context, R.color.colorStatusGreen),
    )
    view.background = gd
    viewHint.visibility = View.GONE
  }

  fun isFormValid(): Boolean = isTagMacAddressValid() && isActivationCodeValid()

  /**
   * Formats the activation code into groups of four separated by '-', and keeps the field's border
   * and the Continue button in step with validity.
   */
  private class ActivationCodeWatcher(
    val deleting: Ref.BooleanRef,
    val fragment: ManualLinkingFragment,
    val activationCodeGradientDrawable: GradientDrawable,
    val activationCodeHint: TextView,
    val activationCodeErrorMsg: TextView,
    val formatting: Ref.BooleanRef,
    val indexesToAddFormat: Array<Int>,
  ) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
      try {
        // Skip re-entrant calls caused by our own replace() and deletions
        if (formatting.element || deleting.element) return
        formatting.element = true

        // Drops any separator the user typed or the watcher inserted earlier, so formatting always
        // starts again from bare characters.
        val digits = editable.toString().replace("[^A-Za-z0-9 ]".toRegex(), "")

        // One dash per full group of four, capped by the three positions. For 8 characters, dashes
        // go at 4 and 9, giving "ABCD-EFGH-". For 16 characters the result is
        // "ABCD-EFGH-IJKL-MNOP".
        val colonCnt = digits.length / 4
        var len = 0
        for (element in editable.toString()) {
          if (element == '-') len++
        }

        if (digits.isNotEmpty()) {
          val sb = StringBuilder()
          sb.append(digits)

          for (i in 0 until colonCnt) {
            if (i < indexesToAddFormat.size) {
              sb.insert(indexesToAddFormat[i], "-")
            }
          }

          // The caret is read before replace(), which may move it, so it can be put just past a
          // newly inserted dash.
          val start = fragment.activationCode.selectionStart
          val end = fragment.activationCode.selectionEnd

          // replace() calls the watcher again. That nested afterTextChanged returns at once
          // because formatting is set, but the nested onTextChanged still validates the formatted
          // text.
          editable?.replace(0, editable.length, sb.toString())

          if (start in indexesToAddFormat) {
            if (editable!!.length > start) {
              fragment.activationCode.setSelection(start + 1)
            }
          }
          // A caret at 5, 10 or 15 sits right after a dash slot, so it is pushed one place
          // further.
          if ((start) % 5 == 0) {
            fragment.activationCode.setSelection(start + 1)
          }
        }

        formatting.element = false
      } catch (e: Exception) {
        CLog.e(fragment.screenName, "Activation Code - ${fragment.activationCode} Exception - ${e.stackTrace}")
      }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, before: Int, p3: Int) {
      // Here before is the count of removed characters and p3 the count of added ones. When more
      // is removed than added, the change is a deletion, and the next afterTextChanged skips
      // reformatting so backspace can remove separators.
      deleting.element = before > p3
    }

    // Runs before afterTextChanged, so a typed character is first checked against the unformatted
    // text. The formatted text is checked in the nested call that replace() triggers.
    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, before: Int) {
      val isValid = fragment.isActivationCodeValid()

      if (isValid) {
        fragment.showValidState(activationCodeGradientDrawable, fragment.activationCode, activationCodeHint)
      } else {
        fragment.showErrorState(
          activationCodeGradientDrawable,
          fragment.activationCode,
          activationCodeHint,
          activationCodeErrorMsg,
        )
      }

      fragment.contButton.setEnabled(fragment.isFormValid())
    }
  }

  /**
   * Formats the MAC into pairs separated by ':', and keeps the field's border and the Continue
   * button in step with validity.
   */
  private class TagMacAddressWatcher(
    val deleting: Ref.BooleanRef,
    val fragment: ManualLinkingFragment,
    val tagMacAddressGradientDrawable: GradientDrawable,
    val tagMacAddressHint: TextView,
    val tagMacAddressErrorMsg: TextView,
    val formatting: Ref.BooleanRef,
    val indexesToAddColon: Array<Int>,
  ) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
      try {
        // Skip re-entrant calls caused by our own replace() and deletions
        if (formatting.element || deleting.element) {
          return
        }
        formatting.element = true

        val digits = editable.toString().replace("[^A-Za-z0-9 ]".toRegex(), "")
        // One colon per full pair, capped at five. "AABBCC" gives colons at 2, 5 and 8, producing
        // "AA:BB:CC:", and twelve characters give "AA:BB:CC:DD:EE:FF".
        val colonCnt = digits.length / 2
        var len = 0
        for (element in editable.toString()) {
          if (element == ':') len++
        }

        if (digits.isNotEmpty()) {
          val sb = StringBuilder()
          sb.append(digits)

          for (i in 0 until colonCnt) {
            if (i < indexesToAddColon.size) {
              sb.insert(indexesToAddColon[i], ":")
            }
          }

          val start = fragment.tagMacAddress.selectionStart
          val end = fragment.tagMacAddress.selectionEnd

          // As with the activation code, this replace() calls the watcher again. Only
          // onTextChanged does work on that nested call, because formatting is still set.
          editable?.replace(0, editable.length, sb.toString())

          if (start in indexesToAddColon) {
            if (editable!!.length > start) {
              fragment.tagMacAddress.setSelection(start + 1)
            }
          }
          // Caret positions that are multiples of three fall just after a colon slot, so the caret
          // is moved forward one place.
          if ((start) % 3 == 0) {
            fragment.tagMacAddress.setSelection(start + 1)
          }
        }

        formatting.element = false
      } catch (e: Exception) {
        CLog.e(fragment.screenName, "Tag Mac Address - ${fragment.tagMacAddress} Exception - ${e.stackTrace}")
      }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, before: Int, p3: Int) {
      deleting.element = before > p3
    }

    /**
     * Every change updates the border and recomputes Continue from both fields, so editing the MAC
     * can also disable the button when the code is invalid.
     */
    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, before: Int) {
      val available = fragment.isTagMacAddressValid()

      if (available) {
        fragment.showValidState(tagMacAddressGradientDrawable, fragment.tagMacAddress, tagMacAddressHint)
      } else {
        fragment.showErrorState(
          tagMacAddressGradientDrawable,
          fragment.tagMacAddress,
          tagMacAddressHint,
          tagMacAddressErrorMsg,
        )
      }

      fragment.contButton.setEnabled(fragment.isFormValid())
    }
  }
}
