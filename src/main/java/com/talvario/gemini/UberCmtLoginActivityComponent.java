/*
 * Hilt entry point in the activity component, used by UberCmtLoginActivityBase to inject the
 * activity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface UberCmtLoginActivityComponent {
    void inject(UberCmtLoginActivity activity);
}
