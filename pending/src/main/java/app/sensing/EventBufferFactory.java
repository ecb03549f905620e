package app.sensing;

/**
 * Each get() builds a new EventBuffer; Holder keeps the single factory.
 */
public final class EventBufferFactory implements di.Factory {
    @Override
    public final Object get() {
        return new EventBuffer();
    }

    public abstract static class Holder {

        public static final EventBufferFactory INSTANCE = new EventBufferFactory();
    }
}
