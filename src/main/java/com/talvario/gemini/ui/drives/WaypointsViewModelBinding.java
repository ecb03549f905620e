/*
 * Returns the class name from WaypointsViewModelName, checked by Dagger's
 * checkNotNullFromProvides, which throws on a null value.
 */
package com.talvario.gemini.ui.drives;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class WaypointsViewModelBinding implements Factory {

    public static String getViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(WaypointsViewModelName.getViewModelClassName());
    }
}
