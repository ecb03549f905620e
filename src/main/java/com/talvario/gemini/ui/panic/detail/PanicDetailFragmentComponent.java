/*
 * Hilt entry point in the fragment component whose method injects a PanicDetailFragment instance.
 */
package com.talvario.gemini.ui.panic.detail;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface PanicDetailFragmentComponent {
    void inject(PanicDetailFragment fragment);
}
