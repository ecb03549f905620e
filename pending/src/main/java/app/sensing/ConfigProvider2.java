package app.sensing;

/**
 * The provider is one shared instance, but each get() returns a new NoOpVersionSource.
 */
public final class ConfigProvider2 implements ya.c_2 {

    public static abstract class Holder {
        public static final ConfigProvider2 instance = new ConfigProvider2();
    }

    @Override
    public final Object get() {
        return new NoOpVersionSource();
    }
}
