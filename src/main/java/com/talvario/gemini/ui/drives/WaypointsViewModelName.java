/*
 * Supplies the fully qualified class name of the waypoints view model as a fixed string.
 */
package com.talvario.gemini.ui.drives;

public abstract class WaypointsViewModelName {
    public static String getViewModelClassName() {
        return "com.talvario.gemini.ui.drives.WaypointsViewModel";
    }
}
