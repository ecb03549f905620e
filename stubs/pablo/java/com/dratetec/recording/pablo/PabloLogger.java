package com.dratetec.recording.pablo;

/**
 * Stand-in for the native Pablo library's log callback (libpablo cannot be had here); the
 * stand-in writes no log.
 */
public interface PabloLogger {
}
