package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Email input layout binding. Contains the email input EditText.
 * */
public final class EmailInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText emailEdit;

    /** The same field under the name the screens use. */
    @NonNull
    public final EditText editText;

    private EmailInputBinding(@NonNull LinearLayout rootView, @NonNull EditText emailEdit) {
        this.rootView = rootView;
        this.emailEdit = emailEdit;
        this.editText = emailEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Requires the edit_email view under the root and a LinearLayout root. A missing view throws
     * NullPointerException naming the id. A view of another type throws ClassCastException.
     */
    @NonNull
    public static EmailInputBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.edit_email;
            EditText emailEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }

            return new EmailInputBinding((LinearLayout) rootView, emailEdit);
        }
        // id is still edit_email here, the only lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
