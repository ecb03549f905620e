/*
 * Contract that receives a map of metadata to apply in one call.
 */
package app.sensing;

import java.util.Map;

public interface MetadataSink {
    void apply(Map<Object, Object> metadata);
}
