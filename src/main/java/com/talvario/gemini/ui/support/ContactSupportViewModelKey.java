package com.talvario.gemini.ui.support;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContactSupportViewModelKey implements Factory {

    // non-null key under which the view model is registered
    public static String getViewModelKey() {
        // Derived from the class name string, so the key changes whenever that string changes.
        return Preconditions.checkNotNullFromProvides(ContactSupportViewModelName.getViewModelClassName());
    }
}
