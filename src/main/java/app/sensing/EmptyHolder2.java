/*
 * Final class with no members or constructors declared.
 */
package app.sensing;

public final class EmptyHolder2 {
}
