/*
 * Dagger factory that builds a SensorFlowController from an injected SensorManager provider and
 * the shared SensorSupportProvider.Holder.instance, which the constructor takes no argument for.
 */
package app.sensing;

import android.hardware.SensorManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorFlowProvider2 implements Factory {

    public final Provider markerProvider2;

    public final Provider sensorSupportProvider;

    public SensorFlowProvider2(Provider sensorManagerProvider) {
        // The second dependency always comes from the shared singleton provider.
        SensorSupportProvider supportProvider = SensorSupportProvider.Holder.instance;
        this.markerProvider2 = sensorManagerProvider;
        this.sensorSupportProvider = supportProvider;
    }

    @Override
    public final Object get() {
        // Every call creates a new controller; of its two inputs, only the SensorManager source
        // can be chosen by the caller.
        return new SensorFlowController(
                (SensorManager) this.markerProvider2.get(),
                (SensorSupport) this.sensorSupportProvider.get()
        );
    }
}
