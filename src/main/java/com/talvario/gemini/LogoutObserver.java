/*
 * Watches a BaseFragment's logout deauthorization call. The fragment tracks the subscription, so
 * its B2 disposes it. Errors become dialogs on the fragment, while a response or completion
 * changes nothing here.
 */
package com.talvario.gemini;

import android.text.Html;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.types.DeauthorizeDeviceResponse;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LogoutObserver implements Observer {
    final BaseFragment fragment;

    LogoutObserver(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.fragment.trackDisposable(disposable);
    }

    @Override
    public void onNext(Object response) {
        onDeauthorized((DeauthorizeDeviceResponse) response);
    }

    @Override
    public void onError(Throwable th) {
        // Dialogs appear only while the fragment's X1() is true; offline errors show the
        // internet-problem text, others the logout_bad_request text with its HTML converted to
        // plain text.
        if (this.fragment.X1()) {
            if (!this.fragment.isConnected()) {
                BaseFragment baseFragment = this.fragment;
                // A null label and listener make showDialog use the OK label and a button that
                // only dismisses.
                baseFragment.showDialog(baseFragment.N1(R.string.user_settings_dialog_error_logging_out_title), this.fragment.N1(R.string.internet_problem_msg), null, null);
                return;
            }
            BaseFragment baseFragment2 = this.fragment;
            baseFragment2.showDialog(baseFragment2.N1(R.string.user_settings_dialog_error_logging_out_title), Html.fromHtml(this.fragment.N1(R.string.logout_bad_request), 0).toString(), null, null);
        }
    }

    public void onDeauthorized(DeauthorizeDeviceResponse deauthorizeDeviceResponse) {
    }

    @Override
    public void onComplete() {
    }
}
