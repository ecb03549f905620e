/*
 * Supplies a new LocationTupleSerializer on every get() through one factory instance that Holder
 * creates on first use.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.processors.filterengine.LocationTupleSerializer;
import dagger.internal.Factory;

public final class LocationTupleSerializerFactory implements Factory {
    @Override
    public final Object get() {
        return new LocationTupleSerializer();
    }

    public abstract static class Holder {

        public static final LocationTupleSerializerFactory INSTANCE = new LocationTupleSerializerFactory();
    }
}
