/*
 * PIN step of login: the user types a code, the button submits it with the email through
 * UserManager.authenticatePin, and on success the app hands off to GetStartedSetAsLteActivity
 * through startActivityAndFinish. AuthenticatePinObserver re-enables the button on error or
 * completion, shows mapped error text on failure and logs analytics before leaving.
 */
package com.talvario.gemini.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.analytics.AppScreen;
import app.navigation.LoginPinArgs;
import app.ui.binding.LoginPinBinding;

import io.reactivex.disposables.Disposable;

import com.talvario.gemini.BaseActivity;
import com.talvario.gemini.BaseFragment;
import com.talvario.gemini.GetStartedSetAsLteActivity;
import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.AppConfiguration;
import com.talvario.sdk.UserManager;
import com.talvario.sdk.types.AppServerResponseException;
import com.talvario.sdk.types.AuthPinRequest;
import com.talvario.sdk.types.AuthPinResponse;
import com.talvario.sdk.types.DriveDetectorType;

import io.reactivex.Observer;
import androidx.viewbinding.ViewBinding;

public class LoginPinFragment extends BaseFragment {

    @Override
    protected void onViewCreatedHook(Bundle savedInstanceState) {
		final LoginPinBinding binding = (LoginPinBinding) getBinding();

		final Button nextButton = binding.submitPinButton;
		final EditText editText = binding.pinCodeLayout.editText;

		// The starting state and every edit use the same rule, enabled while the trimmed text is
		// non-empty, so a field of only spaces keeps it disabled.
		nextButton.setEnabled(editText.getText().toString().trim().length() > 0);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				nextButton.setEnabled(s.toString().trim().length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		nextButton.setOnClickListener(
		(v) -> {
			// Set before the request is sent, so it stays set even if authentication then fails.
			AppConfiguration.getConfiguration(p3()).setActiveDriveDetector(DriveDetectorType.EXTERNAL_ONLY);
			String pin = editText.getText().toString().trim();
			// Without l1() arguments the email falls back to an empty string, and the request is
			// still sent.
			String email = l1() != null ? LoginPinArgs.fromBundle(l1()).getEmail() : "";
			// Blocks repeat submissions while a request is in flight; the observer re-enables it.
			nextButton.setEnabled(false);
			UserManager.get(n1()).authenticatePin(new AuthPinRequest(pin).withEmail(email), new AuthenticatePinObserver(this, nextButton));
		});
    }

    @Override
    public void B2() {
        super.B2();
        this.getHostActivity().hideKeyboard();
    }

    @Override
    public String getScreenName() {
        return "LoginPinFragment";
    }

    @Override
    public AppScreen getDefaultArgs() {
        return AppScreen.USER_PIN;
    }

	@Override
	public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
		return LoginPinBinding.inflate(inflater, container, false);
	}

	class AuthenticatePinObserver implements Observer {

		final LoginPinFragment fragment;
		final Button button;

		AuthenticatePinObserver(LoginPinFragment fragment, Button button){
			this.fragment = fragment;
			this.button = button;
		}

		@Override
		public void onSubscribe(Disposable d) {
			fragment.trackDisposable(d);
		}

		@Override
		public void onNext(Object value) {
			// The cast assumes authenticatePin emits AuthPinResponse; onResponse ignores it and
			// all follow-up happens in onComplete.
			onResponse((AuthPinResponse) value);
		}

		@Override
		public void onError(Throwable t) {
			button.setEnabled(true);
			String title = fragment.N1(R.string.login_pin_error_title);
			String desc = t.getMessage();

			// Server errors start from their errorMessage; three codes map to local strings, for
			// example WRONG_AUTH_CODE shows login_pin_error_desc, and any other code keeps the
			// server text.
			if (t instanceof AppServerResponseException){
				AppServerResponseException appError = (AppServerResponseException) t;
				desc = appError.errorMessage;
				switch (appError.errorCode){
					case INTERNAL_ERROR:
						desc = fragment.N1(R.string.login_server_error_desc);
						break;
					case ACCOUNT_NOT_FOUND:
						desc = fragment.N1(R.string.login_email_error_desc);
						break;
					case WRONG_AUTH_CODE:
						desc = fragment.N1(R.string.login_pin_error_desc);
						break;
				}
			}

			fragment.hostActivity.showMessage(title,desc);
		}

		public void onResponse(AuthPinResponse response) {}

		@Override
		public void onComplete() {
			button.setEnabled(true);
			// Analytics is logged before the activity switch; the cast to BaseActivity fails if
			// o3() returns another type.
			fragment.getApp().getAnalytics().logEvent(fragment.getDefaultArgs(), "LoginPinNext");
			((BaseActivity) fragment.o3()).startActivityAndFinish(GetStartedSetAsLteActivity.class);
		}
	}
}
