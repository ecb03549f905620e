/*
 * Reports a version as a boxed Integer, which can be null.
 */
package app.sensing;

public interface VersionInfo {
    Integer getVersion();
}
