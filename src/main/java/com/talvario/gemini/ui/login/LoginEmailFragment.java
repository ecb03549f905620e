/*
 * Email step of login: the user enters an address, the button calls UserManager.requestPin with
 * it, and on success the app navigates to the PIN destination carrying that address.
 * onViewCreatedHook ties the text field to the button's enabled state and the click to requestPin,
 * whose result goes to a RequestPinObserver. The observer re-enables the button on either outcome,
 * shows a mapped error message on failure and navigates on completion.
 */
package com.talvario.gemini.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.navigation.Navigation;

import app.analytics.AppScreen;
import app.ui.binding.LoginEmailBinding;
import app.util.EmailValidator;
import app.util.TransitionType;

import io.reactivex.disposables.Disposable;

import com.talvario.gemini.BaseFragment;
import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.UserManager;
import com.talvario.sdk.types.AppServerResponseException;
import com.talvario.sdk.types.RequestPinRequest;
import com.talvario.sdk.types.RequestPinResponse;

import io.reactivex.Observer;
import androidx.viewbinding.ViewBinding;

public class LoginEmailFragment extends BaseFragment {

    @Override
    protected void onViewCreatedHook(Bundle savedInstanceState) {
		final LoginEmailBinding binding = (LoginEmailBinding) getBinding();

		final Button nextButton = binding.loginButton;
		final EditText editText = binding.emailField.editText;

		// The starting state only needs non-blank text, while each later edit uses
		// EmailValidator.isValid, so a prefilled value the validator would reject still starts
		// enabled.
		nextButton.setEnabled(editText.getText().toString().trim().length() > 0);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				nextButton.setEnabled(EmailValidator.isValid(s));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		nextButton.setOnClickListener(
				(v) -> {
					// Disabled so repeat taps cannot send duplicate requests; the observer turns
					// it back on after the request errors or completes.
					nextButton.setEnabled(false);
					String email = editText.getText().toString().trim();
					UserManager.get(n1()).requestPin(RequestPinRequest.withEmail(email), new RequestPinObserver(this, nextButton, email));
				});
    }

    @Override
    public void B2() {
        super.B2();
        getHostActivity().hideKeyboard();
    }

    @Override
    public String getScreenName() {
        return "LoginEmailFragment";
    }

    @Override
    public AppScreen getDefaultArgs() {
        return AppScreen.USER_LOGIN;
    }

	@Override
	public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
		return LoginEmailBinding.inflate(inflater, container, false);
	}



	class RequestPinObserver implements Observer {

		final LoginEmailFragment fragment;
		final Button button;
		final String email;

		RequestPinObserver( LoginEmailFragment fragment, Button button, String email){
			this.fragment = fragment;
			this.button = button;
			this.email = email;
		}

	@Override
	public void onSubscribe(Disposable d) {
		fragment.trackDisposable(d);
	}

	@Override
	public void onNext(Object value) {
		// The cast assumes requestPin emits RequestPinResponse values; any other type throws
		// ClassCastException.
		onResponse((RequestPinResponse) value);
	}

	@Override
	public void onError(Throwable e) {
		button.setEnabled(true);

		String errorMessage = fragment.N1(R.string.login_emaiL_error_title);
		String errorDesc = e.getMessage();

		// Server errors replace the exception text with their own errorMessage, and two codes swap
		// that for local strings: for example ACCOUNT_NOT_FOUND shows login_email_error_desc,
		// while any other code keeps the server text.
		if (e instanceof AppServerResponseException){
			AppServerResponseException appError = (AppServerResponseException) e;
			errorDesc = appError.errorMessage;
			switch (appError.errorCode){
				case INTERNAL_ERROR:
					errorDesc = fragment.N1(R.string.login_server_error_desc);
					break;
				case ACCOUNT_NOT_FOUND:
					errorDesc = fragment.N1(R.string.login_email_error_desc);
					break;
			}
		}

		fragment.hostActivity.showMessage(errorMessage,errorDesc);
	}

	public void onResponse(RequestPinResponse response) {

	}

	@Override
	public void onComplete() {
		button.setEnabled(true);

		LoginPinEmailDirections.LoginPinEmailAction action = LoginPinEmailDirections.toLoginPinEmail(email);
		// Runs only on completion, which RxJava never signals after onError, so a failed request
		// never leaves this screen.
		Navigation.findNavController(fragment.contentContainer).navigate(action, fragment.getNavOptions(TransitionType.ZOOM));
		fragment.getApp().getAnalytics().logEvent(fragment.getDefaultArgs(), "LoginNext");
	}
	}
}
