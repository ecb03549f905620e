package app.sensing;

import com.google.gson.Gson;

public final class GsonProvider implements ya.c_2 {

    public static abstract class InstanceHolder {
        public static final GsonProvider instance = new GsonProvider();
    }

    @Override
    public final Object get() {
        // The provider is shared, yet each call makes a new Gson.
        return (Gson) ya.e_2.d(new Gson());
    }
}
