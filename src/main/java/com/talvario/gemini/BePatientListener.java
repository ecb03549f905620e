/*
 * Hilt entry point, installed in the activity component, whose one method receives a
 * BePatientActivity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface BePatientListener {
    public void onBePatient(BePatientActivity activity);
}
