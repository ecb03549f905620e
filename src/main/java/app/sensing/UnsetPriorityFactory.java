package app.sensing;

import dagger.internal.Factory;

public final class UnsetPriorityFactory implements Factory<UnsetPriority> {

    /**
     * Shared factory created on first access to the holder.
     */
    public abstract static class InstanceHolder {
        public static final UnsetPriorityFactory INSTANCE = new UnsetPriorityFactory();
    }

    @Override // javax.inject.Provider
    public final UnsetPriority get() {
        // New UnsetPriority on each call.
        return new UnsetPriority();
    }
}
