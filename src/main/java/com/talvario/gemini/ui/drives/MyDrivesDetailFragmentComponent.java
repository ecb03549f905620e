/*
 * Hilt entry point installed in the fragment component; BaseMyDrivesDetailFragment casts its
 * generated component to it to inject a MyDrivesDetailFragment.
 */
package com.talvario.gemini.ui.drives;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface MyDrivesDetailFragmentComponent {

    void inject(MyDrivesDetailFragment fragment);
}
