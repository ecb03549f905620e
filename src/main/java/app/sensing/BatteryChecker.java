/*
 * Contract for a component that reports an int count through getCount.
 */
package app.sensing;

public interface BatteryChecker {

    int getCount();
}
