/*
 * Fragment-scope Hilt entry point; ScreenComponent implements it, and its injectFragment fills a
 * BaseFragment's @Inject fields.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface FragmentInjector {
    void injectFragment(BaseFragment baseFragment);
}
