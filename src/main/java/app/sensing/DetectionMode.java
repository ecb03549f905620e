/*
 * Enum of three detection modes, declared in the order B, DUAL, UNIFIED.
 */
package app.sensing;

public enum DetectionMode {
  B,
  DUAL,
  UNIFIED;
}
