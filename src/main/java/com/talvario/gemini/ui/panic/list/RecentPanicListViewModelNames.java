package com.talvario.gemini.ui.panic.list;

public abstract class RecentPanicListViewModelNames {
    /**
     * Returns the class name of the recent panic list filter view model.
     */
    public static String viewModelClassName() {
        // Hard-coded class name; it does not follow a rename or move of the view model.
        return "com.talvario.gemini.ui.panic.list.RecentPanicListFilterViewModel";
    }
}
