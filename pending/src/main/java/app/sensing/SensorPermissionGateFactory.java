package app.sensing;

/**
 * Each get() builds a new SensorPermissionGate from both providers as they resolve then.
 */
public final class SensorPermissionGateFactory implements ya.c_2 {
    public final nb.a_2 state;
    public final nb.a_2 clock;

    public SensorPermissionGateFactory(nb.a_2 state,
            nb.a_2 clock) {
        this.state = state;
        this.clock = clock;
    }

    @Override
    public final Object get() {
        return new SensorPermissionGate((PermissionStatus) state.get(), (CollectorProvider) clock.get());
    }
}
