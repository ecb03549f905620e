package app.sensing;

public interface DailyHeartbeatSource {

  /**
   * Only start and stop are exposed, with no arguments or results.
   */
  void start();

  void stop();
}
