package com.talvario.gemini.ui.livepreview;

public abstract class LivePreviewViewModelResolver implements ya.c_2 {

    public static String getViewModelName() {
        // The result is cast to String; any other type fails here with ClassCastException.
        return (String) ya.e_2.d(LivePreviewViewModelNames.viewModelClassName());
    }
}
