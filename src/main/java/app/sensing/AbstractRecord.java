/*
 * Empty abstract base type that declares no state or behaviour of its own.
 */
package app.sensing;

public abstract class AbstractRecord {
}
