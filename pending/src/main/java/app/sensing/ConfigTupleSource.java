/*
 * Single-method source of a ConfigTuple, taking no inputs; implementations decide its contents.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.ConfigTuple;

public interface ConfigTupleSource {
    ConfigTuple getConfigTuple();
}
