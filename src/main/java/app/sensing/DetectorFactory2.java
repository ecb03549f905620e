/*
 * Contract for creating a ProcessImportance detector on demand.
 */
package app.sensing;

public interface DetectorFactory2 {
    ProcessImportance createDetector();
}
