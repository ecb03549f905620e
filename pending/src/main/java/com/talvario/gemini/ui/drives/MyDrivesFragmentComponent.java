package com.talvario.gemini.ui.drives;

public interface MyDrivesFragmentComponent {

    /**
     * BaseMyDrivesFragment.inject calls this at most once per instance, guarded by its injected
     * flag.
     */
    void inject(MyDrivesFragment fragment);
}
