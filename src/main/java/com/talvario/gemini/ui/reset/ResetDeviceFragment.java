/*
 * Runs a factory-reset screen: the action button fetches the vehicle list through VehicleDb, sends
 * one tag request for each vehicle that has a tag MAC address, and turns the screen into a success
 * state or a retry dialog once every request has reported. pendingUnlinks and unlinkFailed are
 * shared by all request observers of one batch; each observer decrements the counter, and only the
 * one that brings it to zero changes the UI. On success the same button clears the onboarded
 * preference and opens GetStartedActivity, while the dialog's retry choice clicks the button again
 * to repeat the reset.
 */
package com.talvario.gemini.ui.reset;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.disposables.Disposable;

import com.talvario.gemini.BaseActivity;
import com.talvario.gemini.GetStartedActivity;
import com.talvario.gemini.SettingsFragmentBase;
import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.CLog;
import com.talvario.sdk.VehicleDb;
import com.talvario.sdk.internal.types.SetVehicleTagRequest;
import com.talvario.sdk.internal.types.SetVehicleTagResponse;
import com.talvario.sdk.types.Vehicle;
import com.talvario.sdk.types.Vehicles;

import app.analytics.AppScreen;
import app.ui.binding.ResetDeviceLayoutBinding;

import androidx.viewbinding.ViewBinding;

import io.reactivex.Observer;

public class ResetDeviceFragment extends SettingsFragmentBase {
    private static final String TAG = "ResetDeviceFragment";

    /**
     * One button serves two steps: it starts the reset, and after success it continues to
     * onboarding.
     */
    private Button actionButton;
    private Button skipButton;
    private TextView statusText;

    // unlink requests still outstanding, and whether any of them failed
    private int pendingUnlinks;
    /**
     * Cleared only by the call that starts a batch, so a failure from any request survives until
     * the counter reaches zero.
     */
    private boolean unlinkFailed;

    // when device is reset fully, display the confirmation and let the user continue to onboarding
    private void displayDeviceReset() {
        // Skipped when X1() returns false; the same guard comes before every UI update made from a
        // request callback.
        if (!X1())
            return;

        CLog.v(TAG, "displayDeviceReset");
        statusText.setText(R.string.reset_post_unlink_device_reset);
        actionButton.setBackgroundTintList(ContextCompat.getColorStateList(p3(), R.color.colorStatusGreen));
        actionButton.setText(R.string.reset_post_linking_continue_button);
        actionButton.setEnabled(true);
        // Replacing the listener means a further tap restarts onboarding instead of running the
        // reset again.
        actionButton.setOnClickListener(v-> restartOnboarding());
    }

    private void onNavigateUpClicked(View v) {
        navigateHome();
    }

    private void onSkipClicked(View v){
        navigateHome();
    }

    private void onFactoryResetClicked(View v){
        // disable FACTORY RESET, hide SKIP and start the unlink process.
        getApp().getAnalytics().logEvent(getDefaultArgs(), "FactReset");
        actionButton.setEnabled(false);
        skipButton.setVisibility(View.GONE);
        // VehiclesCallback drives the unlinks from the returned list; the skip button stays hidden
        // until a failure or G2 brings it back.
        VehicleDb.get(getContext()).getVehicles(new VehiclesCallback(this));
    }

    private void restartOnboarding() {
        // Writing false under IS_USER_ONBOARDED_KEY before the activity is finished sends the user
        // back through onboarding.
        getApp().getPreferences().edit().putBoolean("IS_USER_ONBOARDED_KEY", false).apply();
        ((BaseActivity) o3()).startActivityAndFinish(GetStartedActivity.class);
    }

    private void openSupport(@SuppressWarnings("unused") DialogInterface dialog, int which) {
        navigateZoom(R.id.contactSupportFragment);
    }

    private void onRetryClicked(@SuppressWarnings("unused") DialogInterface dialog, int which) {
        // The listener is still onFactoryResetClicked here, since the retry dialog only appears
        // before success replaces it, so this repeats the whole reset.
        actionButton.callOnClick();
    }

    // When failed to reset (server unlink failed) show retry dialog
    private void showRetryDialog() {
        CLog.v(TAG, "showRetryOnError");
        // Both buttons come back so the user can skip or retry from the screen after the dialog is
        // dismissed.
        skipButton.setEnabled(true);
        skipButton.setVisibility(View.VISIBLE);
        actionButton.setEnabled(true);
        actionButton.setVisibility(View.VISIBLE);
        showChoiceDialog(
                N1(R.string.reset_failed_unlink_title),
                N1(R.string.reset_failed_unlink_body),
                N1(R.string.menu_support),
                N1(R.string.retry),
                this::openSupport,
                this::onRetryClicked);
    }

    // the first unlink (isRedundantOrAlreadyUnlinked false) starts a new batch; the last to finish updates the UI
    private void unlinkVehicle(Vehicle vehicle, final boolean isRedundantOrAlreadyUnlinked) {
        // A batch-starting call clears any failure left over from an earlier attempt.
        if (!isRedundantOrAlreadyUnlinked)
            unlinkFailed = false;
        // Counted before the request is sent, so the request's own callback always finds it
        // included.
        pendingUnlinks++;
        // The request carries the vehicle's short id with null in both other fields.
        VehicleDb.get(getContext()).linkVehicleToTag(new SetVehicleTagRequest(vehicle.shortVehicleId, null, null), new Observer<SetVehicleTagResponse>() {
            @Override
            public void onNext(SetVehicleTagResponse setVehicleTagResponse) {
                // Only logs; the counter moves in onError or onComplete, which end the request.
                CLog.i(TAG, "unlinkVehicleFromTag OK " + setVehicleTagResponse);
            }

            @Override
            public void onError(Throwable t) {
                CLog.w(TAG, "unlinkVehicleFromTag failed, shortVehicleId="+ vehicle.shortVehicleId +" " + t);
                // Counter and flag change before the X1() check, so the batch totals stay correct
                // even when the views are not updated.
                pendingUnlinks--;
                unlinkFailed = true;
                if (!X1())
                    return;
                // The last request to finish drives the UI.
                if (pendingUnlinks > 0)
                    return;
                showRetryDialog();
            }

            @Override
            public void onComplete() {
                CLog.i(TAG, "unlinkVehicleFromTag complete, shortVehicleId="+ vehicle.shortVehicleId);
                pendingUnlinks--;
                if (!X1())
                    return;
                // Only when every request has finished without failure is the device reset.
                if (pendingUnlinks > 0)
                    return;
                // Example: two requests, the first fails and the second completes last; the
                // counter hits zero here and the saved flag still brings up the retry dialog.
                if (unlinkFailed)
                    showRetryDialog();
                else
                    displayDeviceReset();
            }

            @Override
            public void onSubscribe(Disposable d) {
                trackDisposable(d);
            }
        });
    }

    @Override
    protected void onViewCreatedHook(Bundle savedInstanceState) {
        // The cast matches inflateBinding, which creates a ResetDeviceLayoutBinding.
        ResetDeviceLayoutBinding binding = (ResetDeviceLayoutBinding) getBinding();

        binding.toolbar.setNavigationOnClickListener(this::onNavigateUpClicked);
        actionButton = binding.resetContinue;
        skipButton = binding.resetCancel;
        statusText = binding.resetBody;

        skipButton.setOnClickListener(this::onSkipClicked);
        // Each new view starts with the action button bound to the reset, and the skip button
        // leads home like the toolbar's up arrow.
        actionButton.setOnClickListener(this::onFactoryResetClicked);
    }

    @Override
    public void G2() {
        super.G2();
        // Unlinks still pending were disposed at the last pause and never report, so the buttons
        // come back for a new reset.
        if (pendingUnlinks > 0) {
            // Example: with two requests counted, a new reset would start at 3 and, after its one
            // decrement, stop at 2, never reaching zero; zeroing avoids that.
            pendingUnlinks = 0;
            actionButton.setEnabled(true);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override public AppScreen getDefaultArgs() {
        // Passed to the analytics event logged when the reset starts.
        return AppScreen.FACTORY_RESET;
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ResetDeviceLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * It reaches the fragment only through the field below, and checks X1() before touching views
     * in onError and onComplete.
     */
    private static class VehiclesCallback implements Observer<Vehicles> {

        final ResetDeviceFragment fragment;

        VehiclesCallback(ResetDeviceFragment parent) {
            fragment = parent;
        }

        @Override
        public void onNext(Vehicles vehicles) {
            CLog.i(TAG, "getVehicles OK " + vehicles);
            // A null result or an empty list is treated as already reset.
            if (vehicles == null || vehicles.vehicles.size() == 0) {
                // nothing to unlink
                fragment.displayDeviceReset();
                return;
            }
            int linkedVehicles = 0;
            for (Vehicle vehicle : vehicles.vehicles) {
                // Vehicles without a tag MAC address are skipped with no request.
                if (vehicle.tagMacAddress != null) {
                    CLog.i(TAG, "getVehicles unlinking mac=" + vehicle.tagMacAddress +
                            " shortVehicleId=" + vehicle.shortVehicleId
                            + " count=" + linkedVehicles);
                    // Example: three vehicles with tags on the first and third. The first call
                    // gets false and the second gets true. Both unlinks run, and the last to
                    // finish reports to the UI.
                    fragment.unlinkVehicle(vehicle, linkedVehicles > 0);
                    ++linkedVehicles;
                }
            }
            // Vehicles exist but none has a tag, so nothing is pending and success shows at once.
            if (linkedVehicles == 0) {
                CLog.i(TAG, "getVehicles: no linked vehicles");
                fragment.displayDeviceReset();
            }
        }

        @Override
        public void onError(Throwable t) {
            CLog.w(TAG, "getVehicles failed " + t);
            if (!fragment.X1())
                return;

            // No unlink was started, so the buttons are restored before the dialog appears.
            fragment.actionButton.setEnabled(true);
            fragment.skipButton.setVisibility(View.VISIBLE);
            fragment.showRetryDialog();
        }

        @Override
        public void onComplete() {

            if (!fragment.X1())
                return;

            // This runs when the list finishes; while unlink requests are pending the button stays disabled.
            if (fragment.pendingUnlinks == 0)
                fragment.actionButton.setEnabled(true);
            CLog.w(TAG, "getVehicles complete");
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Shares the fragment's disposable tracking with the unlink requests.
            fragment.trackDisposable(d);
        }
    }
}
