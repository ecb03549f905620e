/*
 * Supplies a Tuple on request and takes no arguments.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple;

public interface TupleSource {
    Tuple getTuple();
}
