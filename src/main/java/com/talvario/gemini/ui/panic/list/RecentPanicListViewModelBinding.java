package com.talvario.gemini.ui.panic.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RecentPanicListViewModelBinding implements Factory {
    /**
     * Returns the view model's class name, checked for null.
     */
    public static String viewModelKey() {
        // Throws on a null name; the constant returned above is never null.
        return (String) Preconditions.checkNotNull(RecentPanicListViewModelNames.viewModelClassName());
    }
}
