/*
 * Contract for objects that return a String from describe().
 */
package app.sensing;

public interface Describable {
    String describe();
}
