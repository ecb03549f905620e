package com.talvario.gemini.ui.drives;

import ya.c_2;

import ya.e_2;

public abstract class DriveDetailThumbnailsViewModelBinding implements c_2 {

    /**
     * The name comes from DriveDetailThumbnailsViewModelName, so keep the two in step.
     */
    public static String getViewModelClassName() {
        return e_2.d(DriveDetailThumbnailsViewModelName.getViewModelClassName());
    }
}
