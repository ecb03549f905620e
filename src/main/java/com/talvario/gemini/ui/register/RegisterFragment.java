/*
 * Registration screen with email and invite token fields and a terms checkbox. The register button
 * is enabled only while isRegisterInputValid accepts all three inputs. One shared TextWatcher on
 * both fields and a click listener on the checkbox recompute that check. A register click builds a
 * CoreProfile, disables the button and passes UserManager a RegisterCallback. The callback
 * re-enables the button on error or moves on to the next activity on success.
 */
package com.talvario.gemini.ui.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.ui.binding.RegisterFragmentBinding;
import app.ui.binding.TermsAcceptBinding;
import app.util.EmailValidator;

import androidx.viewbinding.ViewBinding;

import com.talvario.gemini.BaseFragment;
import com.talvario.sdk.UserManager;
import com.talvario.sdk.types.CoreProfile;

public class RegisterFragment extends BaseFragment {
    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return RegisterFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public String getScreenName() { return "RegisterFragment"; }

    /**
     * Used by the checkbox listener, since ticking the box fires no text change. The view argument
     * is unused.
     */
    private void updateRegisterButton(Button butRegisterDrawable, EditText email, EditText token,
                                      CheckBox termsCheckBox, View v) {
        boolean enable = isRegisterInputValid(email.getText().toString(),
                token.getText().toString(),
                termsCheckBox.isChecked());
        butRegisterDrawable.setEnabled(enable);
    }

    private void onRegisterClicked(EditText token, EditText email, Button regButton, View v) {
        final CoreProfile cp = new CoreProfile();
        // The token is trimmed and lower-cased, so " AbC " is sent as "abc". The email is only
        // trimmed, and the same string fills both username and email.
        cp.regToken = token.getText().toString().trim().toLowerCase();
        cp.username = cp.email = email.getText().toString().trim();

        // Disabled before sending so repeated taps cannot start duplicate requests. Only
        // RegisterCallback's error path enables it again.
        regButton.setEnabled(false);

        UserManager.get(getContext()).register(cp, new RegisterCallback(this, regButton));
    }

    private boolean isRegisterInputValid(final String emailAddress, final String token,
                                         final boolean checkBoxChecked) {

        boolean isEmailValid = EmailValidator.isValid(emailAddress);
        // A token of only spaces counts as empty, so "   " fails while " a " passes. The email
        // check is left entirely to EmailValidator.
        boolean isInviteTokenValid = token.trim().length() > 0;

        return isEmailValid && isInviteTokenValid && checkBoxChecked;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard that the text fields may have left open once the view is gone.
        getHostActivity().hideKeyboard();
    }

    @Override
    protected void onViewCreatedHook(Bundle savedInstanceState) {

        final RegisterFragmentBinding viewBinding =
                (RegisterFragmentBinding) getBinding();

        final Button registerButton = viewBinding.registerButton;
        final TermsAcceptBinding terms = viewBinding.terms;

        final EditText emailEdit = viewBinding.emailInput.editText;
        final EditText tokenEdit = viewBinding.tokenInput.editRegToken;
        final CheckBox termsCheckBox = terms.termsCheckBox;
        // The links in the terms text require a movement method.
        terms.termsText.setMovementMethod(LinkMovementMethod.getInstance());

        TextWatcher checkInput = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing for this callback.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads both fields and the checkbox instead of using s, so the one watcher
                // works for either field.
                registerButton.setEnabled(
                        isRegisterInputValid(
                                emailEdit.getText().toString(),
                                tokenEdit.getText().toString(),
                                termsCheckBox.isChecked()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing for this callback.
            }
        };

        emailEdit.addTextChangedListener(checkInput);
        tokenEdit.addTextChangedListener(checkInput);
        // Text watchers do not see checkbox changes, so the button state is recomputed on each
        // checkbox click.
        termsCheckBox.setOnClickListener(v -> updateRegisterButton(registerButton, emailEdit, tokenEdit, termsCheckBox, v));

        // The fields are read only at click time, so the values submitted are the ones that last
        // enabled the button.
        registerButton.setOnClickListener(v -> onRegisterClicked(tokenEdit, emailEdit, registerButton, v));
    }
}
