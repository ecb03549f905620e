package app.sensing;

import kotlin.Unit;

/**
 * Action with no arguments; its only output is the Unit result.
 */
public interface VoidAction {
    Unit run();
}
