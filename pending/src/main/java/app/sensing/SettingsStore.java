package app.sensing;

public final class SettingsStore {
    public final nb.a_2 dataSource;

    /**
     * Always wired to the shared ServiceFactory2 instance; there is no injection point.
     */
    public SettingsStore() {
        ServiceFactory2 factory = ServiceFactory2.Holder.INSTANCE;
        this.dataSource = factory;
    }
}
