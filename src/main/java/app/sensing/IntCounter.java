/*
 * Reports a single integer count.
 */
package app.sensing;

public interface IntCounter {

    int getCount();
}
