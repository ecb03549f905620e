package com.talvario.gemini.ui.drives;

public interface MyDrivesDetailFragmentComponent {

    /**
     * BaseMyDrivesDetailFragment.inject calls this at most once per instance, guarded by its
     * injected flag.
     */
    void inject(MyDrivesDetailFragment fragment);
}
