/*
 * Returns the class name from PostVideoRequestViewModelName, checked by Dagger's
 * checkNotNullFromProvides, which throws if the value is null.
 */
package com.talvario.gemini.ui.drives;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class PostVideoRequestViewModelBinding implements Factory {

    public static String getViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(PostVideoRequestViewModelName.getViewModelClassName());
    }
}
