package app.util;

/**
 * How a screen change is animated: BACK and SLIDE slide, ZOOM zooms.
 */
public enum TransitionType {
    BACK,
    SLIDE,
    ZOOM
}
