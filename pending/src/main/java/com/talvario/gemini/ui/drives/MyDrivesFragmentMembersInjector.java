package com.talvario.gemini.ui.drives;

import com.squareup.picasso.t_2;

public abstract class MyDrivesFragmentMembersInjector {

    /**
     * Writes the field directly, so MyDrivesFragment.picasso must stay visible within this
     * package.
     */
    public static void injectPicasso(MyDrivesFragment instance, t_2 picasso) {
        instance.picasso = picasso;
    }
}
