package com.talvario.gemini.ui.drives;

import ya.c_2;

import ya.e_2;

public abstract class MyDrivesViewModelBinding implements c_2 {

    /**
     * The name comes from MyDrivesViewModelName, so both must change together.
     */
    public static String getViewModelClassName() {
        return e_2.d(MyDrivesViewModelName.getViewModelClassName());
    }
}
