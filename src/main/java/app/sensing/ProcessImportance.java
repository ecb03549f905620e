/*
 * Eight process importance levels; declaration order sets each ordinal.
 */
package app.sensing;

public enum ProcessImportance {
  FOREGROUND,
  FOREGROUND_SERVICE,
  VISIBLE,
  CACHED,
  TOP_SLEEPING,
  SERVICE,
  OTHER,
  PERCEPTIBLE;
}
