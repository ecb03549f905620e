/*
 * Holds one NotificationBuilders, created with the holder and never reassigned.
 */
package app.sensing;

public final class MetricsHolder {
  public final NotificationBuilders metrics = new NotificationBuilders();
}
