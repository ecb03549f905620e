package com.talvario.gemini.ui;

public interface VideoRequestFragmentComponent {


    /**
     * BaseVideoRequestFragment.inject calls this at most once per instance, guarded by its
     * injected flag.
     */
    void inject(VideoRequestFragment fragment);
}
