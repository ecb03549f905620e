package app.sensing;

import com.google.gson.Gson;

public final class GsonBasedProvider implements ya.c_2 {
    public final nb.a_2 gsonProvider;

    public GsonBasedProvider(nb.a_2 gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        Gson gson = (Gson) gsonProvider.get();
        // Creates a new SensorFlowGsonConfigParser on each call, built with the provided Gson.
        return new SensorFlowGsonConfigParser(gson);
    }
}
