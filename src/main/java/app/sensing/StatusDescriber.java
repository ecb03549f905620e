/*
 * Turns an integer status code into a readable description string.
 */
package app.sensing;

public interface StatusDescriber {
    String describeCode(int i);
}
