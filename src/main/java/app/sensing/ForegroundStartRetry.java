/*
 * A start and stop pair with no arguments or results.
 */
package app.sensing;

public interface ForegroundStartRetry {

  void start();

  void stop();
}
