/*
 * Receives module install callbacks over Binder, passing the interface descriptor string to
 * BinderStub. dispatchTransaction decodes each incoming transaction into a Status, plus a typed
 * response for codes 1 to 3, and then calls the matching ModuleInstallCallbacks method. Subclasses
 * supply the four methods.
 */
package app.moduleinstall;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import app.binder.BinderStub;
import app.binder.ParcelUtils;

public abstract class ModuleInstallCallbacksStub extends BinderStub implements ModuleInstallCallbacks {
    public ModuleInstallCallbacksStub() {
        super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks");
    }

    // Codes: 1 availability, 2 install, 3 install intent, 4 status only.
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Each branch reads the Status before the response, in the order the parcel holds them. It
        // calls enforceNoDataAvail on the parcel before the callback runs.
        int i3 = i;
        if (i3 == 1) {
            Status status = (Status) ParcelUtils.createParcelable(parcel, Status.CREATOR);
            ModuleAvailabilityResponse moduleAvailabilityResponse = (ModuleAvailabilityResponse) ParcelUtils.createParcelable(parcel, ModuleAvailabilityResponse.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            onAvailabilityResult(status, moduleAvailabilityResponse);
        } else if (i3 == 2) {
            Status status2 = (Status) ParcelUtils.createParcelable(parcel, Status.CREATOR);
            ModuleInstallResponse moduleInstallResponse = (ModuleInstallResponse) ParcelUtils.createParcelable(parcel, ModuleInstallResponse.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            onInstallResult(status2, moduleInstallResponse);
        } else if (i3 == 3) {
            Status status3 = (Status) ParcelUtils.createParcelable(parcel, Status.CREATOR);
            ModuleInstallIntentResponse moduleInstallIntentResponse = (ModuleInstallIntentResponse) ParcelUtils.createParcelable(parcel, ModuleInstallIntentResponse.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            onInstallIntentResult(status3, moduleInstallIntentResponse);
        } else {
            // Any code outside 1 to 4 returns false without reading the parcel, marking the
            // transaction as unhandled.
            if (i3 != 4) {
                return false;
            }
            Status status4 = (Status) ParcelUtils.createParcelable(parcel, Status.CREATOR);
            ParcelUtils.enforceNoDataAvail(parcel);
            onStatusResult(status4);
        }
        // Returning true reports that a known code was decoded and dispatched. A callback that
        // throws, such as the UnsupportedOperationException defaults, propagates out before this
        // point is reached.
        return true;
    }
}
