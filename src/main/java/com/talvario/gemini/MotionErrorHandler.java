package com.talvario.gemini;

/**
 * Abstract base with no members; the application attaches an event-bus subject under its class.
 */
public abstract class MotionErrorHandler {
}
