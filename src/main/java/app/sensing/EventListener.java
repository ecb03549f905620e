/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.sensing;

public interface EventListener {
}
