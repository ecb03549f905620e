package app.sensing;

import android.hardware.SensorManager;

public final class SensorFlowProvider2 implements ya.c_2 {

    public final nb.a_2 markerProvider2;

    public final nb.a_2 sensorSupportProvider;

    public SensorFlowProvider2(nb.a_2 sensorManagerProvider) {
        // The second dependency always comes from the shared singleton provider.
        SensorSupportProvider supportProvider = SensorSupportProvider.Holder.instance;
        this.markerProvider2 = sensorManagerProvider;
        this.sensorSupportProvider = supportProvider;
    }

    @Override
    public final Object get() {
        // A new SensorFlowController is built on every call. The casts throw ClassCastException
        // here if a provider yields another type.
        return new SensorFlowController(
                (SensorManager) this.markerProvider2.get(),
                (SensorSupport) this.sensorSupportProvider.get()
        );
    }
}
