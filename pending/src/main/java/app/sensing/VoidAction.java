package app.sensing;

/**
 * Action with no arguments; its only output is the ob.g0_2 result.
 */
public interface VoidAction {
    ob.g0_2 run();
}
