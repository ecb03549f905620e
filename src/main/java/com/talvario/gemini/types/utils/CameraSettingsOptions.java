/*
 * String constants for the camera settings choices; callers compare plain strings against them
 * rather than enum values.
 */
package com.talvario.gemini.types.utils;

public final class CameraSettingsOptions {
    public static final String OFF = "OFF";
    public static final String ON = "ON";
    public static final String ON_VIDEO_ONLY = "ON_VIDEO_ONLY";
    public static final String ON_AUDIO_ONLY = "ON_AUDIO_ONLY";
}
