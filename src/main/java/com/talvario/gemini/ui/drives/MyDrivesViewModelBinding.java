/*
 * Returns the class name from MyDrivesViewModelName after Dagger's checkNotNullFromProvides, which
 * throws on a null value.
 */
package com.talvario.gemini.ui.drives;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class MyDrivesViewModelBinding implements Factory {

    public static String getViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(MyDrivesViewModelName.getViewModelClassName());
    }
}
