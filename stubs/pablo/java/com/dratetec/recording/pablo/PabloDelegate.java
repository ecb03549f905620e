package com.dratetec.recording.pablo;

/**
 * Stand-in for the native Pablo library's callback interface (libpablo cannot be had here). The
 * stand-in Pablo detects nothing, so it never calls back.
 */
public interface PabloDelegate {
}
