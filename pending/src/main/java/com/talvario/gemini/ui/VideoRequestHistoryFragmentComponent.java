package com.talvario.gemini.ui;

public interface VideoRequestHistoryFragmentComponent {

    /**
     * BaseVideoRequestHistoryFragment.inject calls this at most once per instance, guarded by its
     * injected flag.
     */
    void inject(VideoRequestHistoryFragment fragment);
}
