/*
 * Exposes a timestamp together with a count and a limit.
 */
package app.sensing;

public interface TimestampSource {

    long getTimestamp();

    int getCount();

    int getLimit();
}
