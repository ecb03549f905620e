package com.talvario.gemini.ui.register;

import android.widget.Button;

import io.reactivex.disposables.Disposable;

import com.talvario.gemini.BaseActivity;
import com.talvario.gemini.GetStartedSetAsLteActivity;
import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.types.AppServerResponseException;
import com.talvario.sdk.types.RegisterResponse;

import io.reactivex.Observer;

/**
 * RxJava observer for one registration request, holding the fragment that started it and the
 * button it disabled. onSubscribe gives the disposable to the fragment for tracking. An error
 * shows a dialog and re-enables the button, using local strings for two known server codes.
 * Completion switches the host to GetStartedSetAsLteActivity and finishes the current one. Each
 * onNext item is cast and passed to the empty onRegisterResponse.
 */
class RegisterCallback implements Observer {
    final RegisterFragment fragment;
    final Button button;

    RegisterCallback(RegisterFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.trackDisposable(d);
    }

    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage();
        if (e instanceof AppServerResponseException) {
            AppServerResponseException asre = (AppServerResponseException) e;

            // The server's own message is the default. Only ALREADY_REGISTERED and
            // INVALID_REG_TOKEN replace it, and every other code keeps it.
            msg = asre.errorMessage;

            switch (asre.errorCode) {
                case ALREADY_REGISTERED:
                    msg = fragment.getString(R.string.registration_email_already_used_error_message);
                    break;
                case INVALID_REG_TOKEN:
                    msg = fragment.getString(R.string.registration_token_invalid_error_message);
                    break;
            }
        }

        fragment.hostActivity.showMessage(fragment.getString(R.string.registration_error_dialog_title), msg);

        // Re-enabled so the user can retry, because onRegisterClicked disabled the button before
        // sending.
        button.setEnabled(true);
    }

    @Override
    public void onComplete() {
        ((BaseActivity) fragment.getActivity()).startActivityAndFinish(GetStartedSetAsLteActivity.class);
    }

    @Override
    public void onNext(Object o) {
        // The cast throws if an item is not a RegisterResponse.
        onRegisterResponse((RegisterResponse) o);
    }

    public void onRegisterResponse(RegisterResponse response) {
    }
}
