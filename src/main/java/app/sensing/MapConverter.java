package app.sensing;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MapConverter {
    /**
     * Takes a LinkedHashMap, so input iteration follows insertion order.
     */
    Map convertMap(LinkedHashMap rawMap);
}
