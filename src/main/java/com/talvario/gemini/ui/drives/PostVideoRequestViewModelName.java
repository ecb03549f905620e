/*
 * Supplies the fully qualified class name of the post video request view model as a constant.
 */
package com.talvario.gemini.ui.drives;

public abstract class PostVideoRequestViewModelName {
    public static String getViewModelClassName() {
        return "com.talvario.gemini.ui.drives.PostVideoRequestViewModel";
    }
}
