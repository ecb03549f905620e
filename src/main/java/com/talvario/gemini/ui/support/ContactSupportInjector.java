/*
 * Hilt entry point in the fragment component through which BaseContactSupportFragment2.inject
 * injects a ContactSupportFragment.
 */
package com.talvario.gemini.ui.support;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ContactSupportInjector {

    void inject(ContactSupportFragment fragment);
}
