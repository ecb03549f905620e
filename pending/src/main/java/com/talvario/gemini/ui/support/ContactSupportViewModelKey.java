package com.talvario.gemini.ui.support;

import ya.c_2;
import ya.e_2;

public abstract class ContactSupportViewModelKey implements c_2 {

    // non-null key under which the view model is registered
    public static String getViewModelKey() {
        // Derived from the class name string, so the key changes whenever that string changes.
        return e_2.d(ContactSupportViewModelName.getViewModelClassName());
    }
}
