/*
 * Anything exposing a String label through one getter.
 */
package app.sensing;

public interface Labeled {
  String getLabel();
}
