package com.talvario.gemini;

/**
 * Callback that receives the BrickWallActivity it is given.
 */
public interface BrickWallCallback {
    void onBrickWall(BrickWallActivity brickWall);
}
