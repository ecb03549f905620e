/*
 * Stand-in: Play services' internal module-install client (shrunk name c_2). The app's
 * calls only carry it along; it has no public API.
 */
package com.google.android.gms.common.moduleinstall.internal;

public class c_2 {
}
