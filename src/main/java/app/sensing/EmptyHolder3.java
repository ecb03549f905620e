/*
 * Stateless class exposing a single shared INSTANCE.
 */
package app.sensing;

public final class EmptyHolder3 {
    public static final EmptyHolder3 INSTANCE = new EmptyHolder3();

    public EmptyHolder3() {
    }
}
