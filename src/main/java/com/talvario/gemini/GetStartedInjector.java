/*
 * Activity-scope Hilt entry point that injects GetStartedSetAsLteActivity; HiltComponentHost lists
 * it among its interfaces.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface GetStartedInjector {
    void injectActivity(GetStartedSetAsLteActivity getStartedSetAsLteActivity);
}
