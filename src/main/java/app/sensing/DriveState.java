package app.sensing;

/**
 * Three outcomes: a drive starting, a drive ending, or no change.
 */
public enum DriveState {
  START_DRIVE,
  END_DRIVE,
  NO_CHANGE
}
