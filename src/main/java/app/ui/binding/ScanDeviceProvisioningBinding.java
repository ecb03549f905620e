/*
 * Binds the scan_device_provisioning_fragment layout, a form with two input groups, one for a MAC
 * address and one for an activation code. Each group is an EditText with its container, a label, a
 * hint and an error text. The layout also has a header, a description, a title, a continue button
 * and an included toolbar. inflate builds the tree and calls bind, which resolves sixteen children
 * in a fixed order and throws naming the first missing id. The constructor then fills five extra
 * fields as aliases of existing ones, and contentLayout is the root itself, so several fields
 * share one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the scan device provisioning fragment layout.
 * Contains the MAC address input, the activation code input, the title and the toolbar layout.
 */
public final class ScanDeviceProvisioningBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText activationCodeEdit;

    @NonNull
    public final ConstraintLayout activationCodeContainer;

    @NonNull
    public final TextView activationCodeError;

    @NonNull
    public final TextView activationCodeHint;

    @NonNull
    public final TextView activationCodeLabel;

    @NonNull
    public final LinearLayout bluetoothLinkingHeader;

    @NonNull
    public final MaterialButton contButton;

    @NonNull
    public final TextView descText;

    /**
     * Same object as the root, not a child; getRoot() and contentLayout return one view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final EditText macAddressEdit;

    @NonNull
    public final ConstraintLayout macAddressContainer;

    @NonNull
    public final TextView macAddressError;

    @NonNull
    public final TextView macAddressHint;

    @NonNull
    public final TextView macAddressLabel;

    @NonNull
    public final TextView title;

    @NonNull
    public final ToolbarHelpBinding toolBarLayout;

    /** The same views under their ids' names, as the screen reads them. */
    @NonNull
    public final EditText tagMacAddress;

    /**
     * Alias of macAddressHint; both fields always hold the same TextView.
     */
    @NonNull
    public final TextView tagMacAddressHint;

    /**
     * Alias of macAddressError, the view bound to tag_mac_address_error_msg.
     */
    @NonNull
    public final TextView tagMacAddressErrorMsg;

    /**
     * Alias of activationCodeEdit; text read through either field comes from the same view.
     */
    @NonNull
    public final EditText activationCode;

    /**
     * Alias of activationCodeError; showing or hiding it through either name affects one view.
     */
    @NonNull
    public final TextView activationCodeErrorMsg;

    /**
     * The aliases are not parameters; they are assigned from the matching arguments at the end, so
     * they can never point at different views than their originals.
     */
    private ScanDeviceProvisioningBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText activationCodeEdit,
            @NonNull ConstraintLayout activationCodeContainer,
            @NonNull TextView activationCodeError, @NonNull TextView activationCodeHint,
            @NonNull TextView activationCodeLabel,
            @NonNull LinearLayout bluetoothLinkingHeader, @NonNull MaterialButton contButton,
            @NonNull TextView descText, @NonNull ConstraintLayout contentLayout,
            @NonNull ScrollView scroll, @NonNull EditText macAddressEdit,
            @NonNull ConstraintLayout macAddressContainer, @NonNull TextView macAddressError,
            @NonNull TextView macAddressHint, @NonNull TextView macAddressLabel,
            @NonNull TextView title, @NonNull ToolbarHelpBinding toolBarLayout) {
        this.rootView = rootView;
        this.activationCodeEdit = activationCodeEdit;
        this.activationCodeContainer = activationCodeContainer;
        this.activationCodeError = activationCodeError;
        this.activationCodeHint = activationCodeHint;
        this.activationCodeLabel = activationCodeLabel;
        this.bluetoothLinkingHeader = bluetoothLinkingHeader;
        this.contButton = contButton;
        this.descText = descText;
        this.contentLayout = contentLayout;
        this.scroll = scroll;
        this.macAddressEdit = macAddressEdit;
        this.macAddressContainer = macAddressContainer;
        this.macAddressError = macAddressError;
        this.macAddressHint = macAddressHint;
        this.macAddressLabel = macAddressLabel;
        this.title = title;
        this.toolBarLayout = toolBarLayout;
        // From here on, each alias receives the reference just stored in its original field. A
        // change to one of these views is visible through both names.
        this.tagMacAddress = macAddressEdit;
        this.tagMacAddressHint = macAddressHint;
        this.tagMacAddressErrorMsg = macAddressError;
        this.activationCode = activationCodeEdit;
        this.activationCodeErrorMsg = activationCodeError;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanDeviceProvisioningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root gets layout params from it; bind receives the new
        // root, not the parent.
        View root = inflater.inflate(R.layout.scan_device_provisioning_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanDeviceProvisioningBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.activation_code;
            // Lookups run in this order. With activation_code and tag_mac_address both absent, the
            // message names activation_code because it comes first.
            EditText activationCodeEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (activationCodeEdit == null) {
                break missingId;
            }

            id = R.id.activation_code_container;
            // The two containers must be ConstraintLayouts; another layout type here fails the
            // cast with ClassCastException, not the missing-id message.
            ConstraintLayout activationCodeContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (activationCodeContainer == null) {
                break missingId;
            }

            id = R.id.activation_code_error_msg;
            TextView activationCodeError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (activationCodeError == null) {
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

            // The id is cont_Button with a capital B, and the R field name must match it exactly.
            id = R.id.cont_Button;
            MaterialButton contButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (contButton == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView descText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            // Taken from the root instead of looked up, because findChildViewById searches only
            // below rootView and would never match the root.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.scroll;
            ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.tag_mac_address;
            // The MAC address views use ids prefixed tag_mac_address while the fields use
            // macAddress; the aliases above carry the id-based names.
            EditText macAddressEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (macAddressEdit == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_container;
            ConstraintLayout macAddressContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (macAddressContainer == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_error_msg;
            TextView macAddressError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (macAddressError == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_hint;
            TextView macAddressHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (macAddressHint == null) {
                break missingId;
            }

            id = R.id.tag_mac_address_label;
            TextView macAddressLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (macAddressLabel == null) {
                break missingId;
            }

            // This id comes from com.talvario.sdk.cms.R, not the app's R, so the title view must
            // carry that id value.
            id = com.talvario.sdk.cms.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolBarLayout;
            View toolBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolBarLayout == null) {
                break missingId;
            }
            // ToolbarHelpBinding.bind casts the found view to Toolbar and requires a needHelp
            // child; its failure throws from inside that call.
            ToolbarHelpBinding binding_toolBarLayout = ToolbarHelpBinding.bind(toolBarLayout);

            // Argument order must match the constructor's parameter order. Many of them are
            // TextViews, so swapping two would compile and bind the wrong views.
            return new ScanDeviceProvisioningBinding((ConstraintLayout) rootView, activationCodeEdit,
                    activationCodeContainer, activationCodeError, activationCodeHint,
                    activationCodeLabel, bluetoothLinkingHeader, contButton, descText,
                    contentLayout, scroll, macAddressEdit, macAddressContainer, macAddressError,
                    macAddressHint, macAddressLabel, title, binding_toolBarLayout);
        }
        // Reached only via a break, with id naming the failed lookup. For example, a missing
        // tag_mac_address_hint produces a message ending in a name of the form
        // package:id/tag_mac_address_hint.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
