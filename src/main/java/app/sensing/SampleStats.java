/*
 * Read-only view of a sample count and an associated long timestamp.
 */
package app.sensing;

public interface SampleStats {
    int getSampleCount();
    long getTimestamp();
}
