/*
 * Holds the shared ClockSourceProvider instance as its clock provider; takes no constructor
 * arguments.
 */
package app.sensing;

import javax.inject.Provider;

public final class ClockModule {
    public final Provider clockSourceProvider;

    public ClockModule() {
        ClockSourceProvider provider = ClockSourceProvider.InstanceHolder.INSTANCE;
        this.clockSourceProvider = provider;
    }
}
