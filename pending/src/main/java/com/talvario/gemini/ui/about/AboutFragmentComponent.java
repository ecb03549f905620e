package com.talvario.gemini.ui.about;

public interface AboutFragmentComponent {
    /**
     * BaseAboutFragment.inject calls this at most once per instance, guarded by its injected flag.
     */
    void inject(AboutFragment fragment);
}
