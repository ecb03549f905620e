/*
 * Declares four result callbacks, each called by ModuleInstallCallbacksStub for one transaction
 * code. Three of them carry a Status with an availability, install or install-intent response, and
 * one carries a Status alone.
 */
package app.moduleinstall;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public interface ModuleInstallCallbacks extends IInterface {
    void onAvailabilityResult(Status status, ModuleAvailabilityResponse moduleAvailabilityResponse);

    void onInstallIntentResult(Status status, ModuleInstallIntentResponse moduleInstallIntentResponse);

    void onInstallResult(Status status, ModuleInstallResponse moduleInstallResponse);

    void onStatusResult(Status status);
}
