/*
 * Hilt entry point in the activity component with one method, onBrickWall, taking a
 * BrickWallActivity.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface BrickWallCallback {
    void onBrickWall(BrickWallActivity brickWall);
}
