package app.sensing;

public final class SessionStreamProvider implements ya.c_2 {
    @Override
    public final Object get() {
        return new ActivityRecognitionResultMapper();
    }

    /**
     * Shared provider instance; each get() still returns a new mapper.
     */
    public abstract static class StreamHolder {
        public static final SessionStreamProvider instance = new SessionStreamProvider();
    }
}
