/*
 * Gives typed access to the views of the manual_device_provisioning_fragment layout. It covers two
 * input blocks, each an EditText with its container, error message, hint and label, plus a header,
 * a continue button, a description, a title, a scroll container and an included toolbar. inflate
 * creates the tree and calls bind, which resolves every id under the ConstraintLayout root in a
 * fixed order and builds the binding only when all are present. The root itself is stored twice,
 * as rootView and rootContainer. A missing view aborts binding with a NullPointerException naming
 * its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ManualDeviceProvisioningFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as rootContainer.
     */
    private final ConstraintLayout rootView;

    /**
     * Activation-code input; the next four fields are its container, error message, hint and
     * label.
     */
    public final EditText activationCode;

    public final ConstraintLayout activationCodeContainer;

    public final TextView activationCodeErrorMsg;

    public final TextView activationCodeHint;

    public final TextView activationCodeLabel;

    public final LinearLayout bluetoothLinkingHeader;

    public final MaterialButton contButton;

    public final TextView desc;

    /**
     * Not looked up by id: bind assigns the root view itself, so this always equals rootView.
     */
    public final ConstraintLayout rootContainer;

    public final ScrollView scroll;

    /**
     * Second input, with the same four companion views as the activation-code group above.
     */
    public final EditText tagMacAddress;

    public final ConstraintLayout tagMacAddressContainer;

    public final TextView tagMacAddressErrorMsg;

    public final TextView tagMacAddressHint;

    public final TextView tagMacAddressLabel;

    /**
     * Title text, the only view whose id is taken from an R class outside the app's own.
     */
    public final TextView title;

    /**
     * Nested binding for the included toolbar rather than the raw included view.
     */
    public final ToolbarHelpBinding toolBarLayout;

    private ManualDeviceProvisioningFragmentBinding(ConstraintLayout rootView,
            EditText activationCode, ConstraintLayout activationCodeContainer,
            TextView activationCodeErrorMsg, TextView activationCodeHint,
            TextView activationCodeLabel, LinearLayout bluetoothLinkingHeader,
            MaterialButton contButton, TextView desc, ConstraintLayout rootContainer,
            ScrollView scroll, EditText tagMacAddress, ConstraintLayout tagMacAddressContainer,
            TextView tagMacAddressErrorMsg, TextView tagMacAddressHint,
            TextView tagMacAddressLabel, TextView title, ToolbarHelpBinding toolBarLayout) {
        // Every field is final and set once here, so a binding never changes which views it points
        // to.
        this.rootView = rootView;
        this.activationCode = activationCode;
        this.activationCodeContainer = activationCodeContainer;
        this.activationCodeErrorMsg = activationCodeErrorMsg;
        this.activationCodeHint = activationCodeHint;
        this.activationCodeLabel = activationCodeLabel;
        this.bluetoothLinkingHeader = bluetoothLinkingHeader;
        this.contButton = contButton;
        this.desc = desc;
        this.rootContainer = rootContainer;
        this.scroll = scroll;
        this.tagMacAddress = tagMacAddress;
        this.tagMacAddressContainer = tagMacAddressContainer;
        this.tagMacAddressErrorMsg = tagMacAddressErrorMsg;
        this.tagMacAddressHint = tagMacAddressHint;
        this.tagMacAddressLabel = tagMacAddressLabel;
        this.title = title;
        this.toolBarLayout = toolBarLayout;
    }

    /**
     * Returns the same ConstraintLayout that bind received, with the return type narrowed from
     * View.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ManualDeviceProvisioningFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater sees parent for layout params but does not attach; addView does that, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.manual_device_provisioning_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from activation_code through toolBarLayout; when several views are absent, only
     * the first in this order is reported.
     */
    public static ManualDeviceProvisioningFragmentBinding bind(View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId: {
            id = R.id.activation_code;
            EditText activationCode = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (activationCode == null) {
                break missingId;
            }

            id = R.id.activation_code_container;
            ConstraintLayout activationCodeContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (activationCodeContainer == null) {
                break missingId;
            }

            id = R.id.activation_code_error_msg;
            TextView activationCodeErrorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (activationCodeErrorMsg == null) {
                break missingId;
            }

            id = R.id.activation_code_hint;
            TextView activationCodeHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (activationCodeHint == null) {
                break missingId;
            }

            id = R.id.activation_code_label;
            TextView activationCodeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (activationCodeLabel == null) {
                break missingId;
            }

            id = R.id.bluetooth_linking_header;
            LinearLayout bluetoothLinkingHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bluetoothLinkingHeader == null) {
                break missingId;
            }

            id = R.id.cont_Button;
            MaterialButton contButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (contButton == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            // The root doubles as rootContainer, so no lookup or null check is needed; the cast
            // throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.scroll;
            ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.tag_mac_address;
            EditText tagMacAddress = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (tagMacAddress == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_container;
            ConstraintLayout tagMacAddressContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (tagMacAddressContainer == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_error_msg;
            TextView tagMacAddressErrorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tagMacAddressErrorMsg == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_hint;
            TextView tagMacAddressHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tagMacAddressHint == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_label;
            TextView tagMacAddressLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tagMacAddressLabel == null) {
                break missingId;
            }

            // This id comes from another package's R class; if the layout's title view carried a
            // different id, this lookup would return null and the binding would throw.
            id = com.talvario.sdk.cms.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolBarLayout;
            // Found as a plain View and passed to ToolbarHelpBinding.bind only after the null
            // check.
            View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolBarLayout == null) {
                break missingId;
            }
            ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

            // rootView and rootContainer receive the same object, the first through a fresh cast
            // and the second from the earlier one.
            return new ManualDeviceProvisioningFragmentBinding((ConstraintLayout) rootView,
                    activationCode, activationCodeContainer, activationCodeErrorMsg,
                    activationCodeHint, activationCodeLabel, bluetoothLinkingHeader, contButton,
                    desc, rootContainer, scroll, tagMacAddress, tagMacAddressContainer,
                    tagMacAddressErrorMsg, tagMacAddressHint, tagMacAddressLabel, title,
                    binding_toolBarLayout);
        }
        // id holds the last id tried. For example, an absent tag_mac_address_hint yields a message
        // ending in package:id/tag_mac_address_hint, and the label, title and toolbar are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
