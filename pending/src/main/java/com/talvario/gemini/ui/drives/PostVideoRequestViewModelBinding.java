package com.talvario.gemini.ui.drives;

import ya.c_2;

import ya.e_2;

public abstract class PostVideoRequestViewModelBinding implements c_2 {

    public static String getViewModelClassName() {
        // The name comes from PostVideoRequestViewModelName, so keep the two in step.
        return e_2.d(PostVideoRequestViewModelName.getViewModelClassName());
    }
}
