/*
 * Four control calls: pause, resume, stop and start, none returning a value.
 */
package app.sensing;

public interface Lifecycle {
  void pause();

  void resume();

  void stop();

  void start();
}
