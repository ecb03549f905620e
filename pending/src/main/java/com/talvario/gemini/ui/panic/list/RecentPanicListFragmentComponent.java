package com.talvario.gemini.ui.panic.list;

/**
 * Injects RecentPanicListFragment; HiltRecentPanicListFragment.inject casts its generated
 * component to this type.
 */
public interface RecentPanicListFragmentComponent {
    void inject(RecentPanicListFragment fragment);
}
