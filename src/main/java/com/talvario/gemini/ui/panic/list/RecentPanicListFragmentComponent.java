/*
 * Hilt entry point in the fragment component that injects a RecentPanicListFragment.
 */
package com.talvario.gemini.ui.panic.list;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface RecentPanicListFragmentComponent {
    void inject(RecentPanicListFragment fragment);
}
