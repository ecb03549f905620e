/*
 * A contract with start() and stop(), both void and without arguments.
 */
package app.sensing;

public interface StartStopControl {
  public abstract void start();

  public abstract void stop();
}
