/*
 * Contract that turns a map of string keys to Long lists into a map of string keys to single Long
 * values.
 */
package app.sensing;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MapConverter {
    Map<String, Long> convertMap(LinkedHashMap<String, List<Long>> rawMap);
}
