/*
 * Predicate over strings; true means the given string matches.
 */
package app.sensing;

public interface StringFilter {
    boolean matches(String str);
}
