/*
 * Hilt entry point installed in the activity component; MyDriveDetailActivityBase casts its
 * generated component to this type to inject a MyDriveDetailActivity.
 */
package com.talvario.gemini.ui.drives;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface MyDriveDetailActivityComponent {

    void inject(MyDriveDetailActivity activity);
}
