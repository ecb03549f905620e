package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Auth pin layout binding. Contains the auth pin input EditText.
 * */
public final class AuthPinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText authPinEdit;

    /** The same field under the name the screens use. */
    @NonNull
    public final EditText editText;

    private AuthPinBinding(@NonNull LinearLayout rootView, @NonNull EditText authPinEdit) {
        this.rootView = rootView;
        this.authPinEdit = authPinEdit;
        this.editText = authPinEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Requires the edit_auth_pin view under the root and a LinearLayout root. A missing view
     * throws NullPointerException naming the id. A view of another type throws ClassCastException.
     */
    @NonNull
    public static AuthPinBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.edit_auth_pin;
            EditText authPinEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (authPinEdit == null) {
                break missingId;
            }

            return new AuthPinBinding((LinearLayout) rootView, authPinEdit);
        }
        // id is still edit_auth_pin here, the only lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
