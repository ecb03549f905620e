/*
 * Three collection modes, declared in order: ON, COLLECT_ONLY and OFF.
 */
package app.sensing;

public enum CollectionMode {
    ON,
    COLLECT_ONLY,
    OFF
}
