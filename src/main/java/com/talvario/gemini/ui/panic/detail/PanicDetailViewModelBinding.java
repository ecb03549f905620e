package com.talvario.gemini.ui.panic.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PanicDetailViewModelBinding implements Factory {
    /**
     * Returns the view model's class name, checked for null.
     */
    public static String viewModelKey() {
        // Throws if the name is null; the constant it reads never is.
        return (String) Preconditions.checkNotNull(PanicDetailViewModelNames.viewModelClassName());
    }
}
