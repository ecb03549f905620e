package com.talvario.gemini.ui.drives;

public interface MyDriveDetailActivityComponent {

    /**
     * MyDriveDetailActivityBase.inject calls this at most once per instance, guarded by its
     * injected flag.
     */
    void inject(MyDriveDetailActivity activity);
}
