/*
 * Hilt entry point installed in the fragment component; BaseMyDrivesFragment casts its generated
 * component to this type to inject a MyDrivesFragment.
 */
package com.talvario.gemini.ui.drives;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface MyDrivesFragmentComponent {

    void inject(MyDrivesFragment fragment);
}
