/*
 * Stand-in: Play services' internal module-install connection (shrunk name d_2), which hands out
 * the connected service. It has no public API.
 */
package com.google.android.gms.common.moduleinstall.internal;

public class d_2 {
    private final a_2 service;

    public d_2(a_2 service) {
        this.service = service;
    }

    /** The connected service. */
    public a_2 C() {
        return service;
    }
}
