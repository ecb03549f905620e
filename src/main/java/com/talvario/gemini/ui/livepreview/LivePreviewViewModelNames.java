/*
 * Supplies the fully qualified class name of the live preview view model.
 */
package com.talvario.gemini.ui.livepreview;

public abstract class LivePreviewViewModelNames {

    public static String viewModelClassName() {
        return "com.talvario.gemini.ui.livepreview.LivePreviewViewModel";
    }

}
