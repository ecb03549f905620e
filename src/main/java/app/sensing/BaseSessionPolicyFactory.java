package app.sensing;

import dagger.internal.Factory;

public final class BaseSessionPolicyFactory implements Factory<BaseSessionPolicy> {

    /**
     * Shared factory created on first access to the holder.
     */
    public abstract static class InstanceHolder {
        public static final BaseSessionPolicyFactory INSTANCE = new BaseSessionPolicyFactory();
    }

    @Override // javax.inject.Provider
    public final BaseSessionPolicy get() {
        // New BaseSessionPolicy on each call.
        return new BaseSessionPolicy();
    }
}
