/*
 * Contract for reading and writing one timestamp; the getter returns a Long, so it can be null.
 */
package app.sensing;

public interface TimestampStore2 {
    Long getTimestamp();

    void setTimestamp(long timestamp);
}
