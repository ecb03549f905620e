/*
 * Creates a new TupleJsonSerializer on each get() from two separately provided Gson instances,
 * passed in the order gson, then gsonAlt.
 */
package app.sensing;

import com.google.gson.Gson;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class TupleJsonSerializerFactory implements Factory {
    public final Provider gson;
    public final Provider gsonAlt;

    public TupleJsonSerializerFactory(Provider gson,
            Provider gsonAlt) {
        this.gson = gson;
        this.gsonAlt = gsonAlt;
    }

    @Override
    public final Object get() {
        return new TupleJsonSerializer((Gson) gson.get(), (Gson) gsonAlt.get());
    }
}
