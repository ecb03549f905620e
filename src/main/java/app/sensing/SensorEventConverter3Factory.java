/*
 * Builds a new SensorEventConverter3 on each get() from a repository provider, a clock provider
 * and a fixed policy.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorEventConverter3Factory implements Factory {
    public final Provider repository;
    public final Provider policy;
    public final Provider clock;

    public SensorEventConverter3Factory(Provider repository,
            Provider clock) {
        // The policy is not injected: it is always the shared SensorDataProvider2 holder instance,
        // whose value get() casts to SensorEventMapper2.
        SensorDataProvider2 policy = SensorDataProvider2.SensorHolder.instance;
        this.repository = repository;
        this.policy = policy;
        this.clock = clock;
    }

    @Override
    public final Object get() {
        return new SensorEventConverter3((FlowSource4) repository.get(), (SensorEventMapper2) policy.get(),
                (TimeSource) clock.get());
    }
}
