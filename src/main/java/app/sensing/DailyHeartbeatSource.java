/*
 * start and stop default to scheduling and cancelling the daily heartbeat.
 */
package app.sensing;

public interface DailyHeartbeatSource {

  default void start() { scheduleDailyHeartbeat(); }

  default void stop() { cancelDailyHeartbeat(); }

  void scheduleDailyHeartbeat();

  void cancelDailyHeartbeat();
}
