package app.sensing;

public interface RecorderControl {

    void start();

    void startWith(ec.b_2 baseConfigEmitter, ServiceStatus mainRecorderFactory);

    /**
     * Exposes the recorder state as a flow to observe.
     */
    kotlinx.coroutines.flow.c0_2 observeState();
}
