/*
 * Hilt entry point installed in the fragment component; BaseAboutFragment casts its generated
 * component to it to inject an AboutFragment.
 */
package com.talvario.gemini.ui.about;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface AboutFragmentComponent {
    void inject(AboutFragment fragment);
}
