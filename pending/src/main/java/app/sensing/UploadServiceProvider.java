package app.sensing;

import app.sdk.IdProvider;

import com.google.gson.Gson;

public final class UploadServiceProvider implements ya.c_2 {
    public final nb.a_2 storeProvider;
    public final nb.a_2 clientProvider;
    public final nb.a_2 gsonProvider;

    public UploadServiceProvider(nb.a_2 storeProvider, ya.c_2 clientProvider, nb.a_2 gsonProvider) {
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Builds a new HeartbeatUploader on each call. The identity provider and Gson are cast here,
     * so a wrong binding throws ClassCastException.
     */
    @Override
    public final Object get() {
        oa.a_2 api = ya.b_2.a(storeProvider);
        IdProvider idProvider = (IdProvider) clientProvider.get();
        Gson gson = (Gson) gsonProvider.get();
        return new HeartbeatUploader(api, idProvider, gson);
    }
}
