/*
 * Holds seven constants, and their declaration order fixes the ordinals: Idle is 0 and Unavailable
 * is 6.
 */
package com.talvario.gemini.download;

public enum VideoDownloadStatus { Idle, Requested, Downloading, Downloaded, Shared, Error, Unavailable }
