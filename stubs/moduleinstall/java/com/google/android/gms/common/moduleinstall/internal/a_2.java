/*
 * Stand-in: Play services' internal module-install service interface, known to the app only by its
 * shrunk name a_2. The real one is a binder to the Play services process and has no public API.
 */
package com.google.android.gms.common.moduleinstall.internal;

import android.os.IInterface;

import app.moduleinstall.ModuleInstallCallbacks;

public interface a_2 extends IInterface {
    /** Asks whether the request's API features are available; the answer goes to onAvailabilityResult. */
    void Z0(ModuleInstallCallbacks callbacks, ApiFeatureRequest request);

    /** Asks for the request's API features to be installed; the answer goes to onInstallResult. */
    void a1(ModuleInstallCallbacks callbacks, ApiFeatureRequest request, IInterface statusListener);
}
