/*
 * Hilt entry point, installed in the fragment component, that injects an
 * AbstractPanicDetailFragment.
 */
package com.talvario.gemini.ui.panic.detail;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface PanicDetailComponent {
    void inject(AbstractPanicDetailFragment injectedInstance);
}
