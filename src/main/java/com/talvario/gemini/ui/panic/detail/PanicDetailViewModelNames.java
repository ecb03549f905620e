package com.talvario.gemini.ui.panic.detail;

public abstract class PanicDetailViewModelNames {
    /**
     * Returns the class name of the panic detail view model.
     */
    public static String viewModelClassName() {
        // Hard-coded name: renaming or moving the view model class does not update this string.
        return "com.talvario.gemini.ui.panic.detail.PanicDetailViewModel";
    }
}
