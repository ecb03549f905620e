/*
 * A single synchronous yes-or-no test that takes no arguments.
 */
package app.sensing;

public interface ConditionCheck {

  boolean check();
}
