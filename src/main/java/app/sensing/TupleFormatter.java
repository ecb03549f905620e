/*
 * Contract that renders one tuple as a string.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple;

public interface TupleFormatter {
    String formatTuple(Tuple tuple);
}
