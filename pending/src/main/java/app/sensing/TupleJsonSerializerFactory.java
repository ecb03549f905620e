package app.sensing;

import com.google.gson.Gson;

/**
 * The two Gson providers stay in this order, as TupleJsonSerializer takes them.
 */
public final class TupleJsonSerializerFactory implements ya.c_2 {
    public final nb.a_2 gson;
    public final nb.a_2 gsonAlt;

    public TupleJsonSerializerFactory(nb.a_2 gson,
            nb.a_2 gsonAlt) {
        this.gson = gson;
        this.gsonAlt = gsonAlt;
    }

    @Override
    public final Object get() {
        return new TupleJsonSerializer((Gson) gson.get(), (Gson) gsonAlt.get());
    }
}
