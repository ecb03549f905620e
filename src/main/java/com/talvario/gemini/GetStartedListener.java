/*
 * Hilt entry point, installed in the activity component, whose one method receives a
 * GetStartedActivity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface GetStartedListener {
    public void onGetStarted(GetStartedActivity activity);
}
