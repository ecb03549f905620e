package app.sensing;

public final class EventUploaderProvider implements ya.c_2 {

    public final nb.a_2 apiProvider;
    public final nb.a_2 preferencesProvider;

    /**
     * A new TickFileUploader2 is built on every get(). apiProvider must yield an IdProvider and
     * preferencesProvider an UploadApi2.
     */
    public EventUploaderProvider(ya.c_2 apiProvider, nb.a_2 preferencesProvider) {
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        return new TickFileUploader2((app.core.IdProvider) this.apiProvider.get(), (UploadApi2) this.preferencesProvider.get());
    }
}
