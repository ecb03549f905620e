/*
 * Single-method contract handing out a RecordingConfiguration from collector().
 */
package app.sensing;

public interface CollectorProvider {
    RecordingConfiguration collector();
}
