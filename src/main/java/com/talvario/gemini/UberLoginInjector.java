/*
 * Hilt entry point in the activity component; InjectableUberLoginActivity casts its component to
 * it to call injectUberLoginActivity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface UberLoginInjector {
     void injectUberLoginActivity(com.talvario.gemini.UberLoginActivity activity);
}
