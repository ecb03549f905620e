package app.sensing;

/**
 * Each get() wraps the current PermissionStatus in a new PowerStateProvider.
 */
public final class PowerStateProviderFactory implements ya.c_2 {
    public final nb.a_2 state;

    public PowerStateProviderFactory(nb.a_2 state) {
        this.state = state;
    }

    @Override
    public final Object get() {
        return new PowerStateProvider((PermissionStatus) state.get());
    }
}
