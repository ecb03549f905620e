/*
 * Hilt entry point, installed in the activity component, whose single method receives a
 * PanicDetailActivity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface PanicDetailListener {
    public void onPanicDetail(PanicDetailActivity activity);
}
