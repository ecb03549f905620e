/*
 * Hilt entry point, installed in the activity component, whose one method receives an
 * AuthActivity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface AuthActivityListener {
    public void onAuthActivity(AuthActivity activity);
}
