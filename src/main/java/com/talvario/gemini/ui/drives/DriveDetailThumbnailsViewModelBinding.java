/*
 * Returns the thumbnails view model class name from DriveDetailThumbnailsViewModelName, passed
 * through Dagger's checkNotNullFromProvides, which throws if the provided value is null.
 */
package com.talvario.gemini.ui.drives;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public abstract class DriveDetailThumbnailsViewModelBinding implements Factory {

    public static String getViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(DriveDetailThumbnailsViewModelName.getViewModelClassName());
    }
}
