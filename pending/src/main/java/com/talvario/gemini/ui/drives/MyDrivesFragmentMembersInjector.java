/*
 * Static setter that stores a Picasso instance directly into the picasso field of the given
 * MyDrivesFragment.
 */
package com.talvario.gemini.ui.drives;

import com.squareup.picasso.Picasso;

public abstract class MyDrivesFragmentMembersInjector {

    public static void injectPicasso(MyDrivesFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }
}
