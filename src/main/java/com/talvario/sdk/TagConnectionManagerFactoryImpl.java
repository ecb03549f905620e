/*
 * Builds TagConnectionManagers that share one set of SDK collaborators. The six dependencies are
 * captured once at construction, and each create call passes them, with the caller's listener and
 * synchronous access, into a new manager.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.tag.TagMuleManager;

/**
 * Makes TagConnectionManagers over the SDK's tag state.
 */
class TagConnectionManagerFactoryImpl implements TagConnectionManagerFactory {
    private final CoreEnv coreEnv;
    private final TagEnv tagEnv;
    private final TagStatusManager statusManager;
    private final TagDb tagDb;
    private final TagMuleManager muleManager;
    private final ImpactManagerObservable impactManagerObservable;

    TagConnectionManagerFactoryImpl(CoreEnv coreEnv, TagEnv tagEnv, TagStatusManager statusManager, TagDb tagDb,
                                    TagMuleManager muleManager, ImpactManagerObservable impactManagerObservable) {
        this.coreEnv = coreEnv;
        this.tagEnv = tagEnv;
        this.statusManager = statusManager;
        this.tagDb = tagDb;
        this.muleManager = muleManager;
        this.impactManagerObservable = impactManagerObservable;
    }

    /**
     * Returns a new manager on every call. Managers from the same factory differ only in their
     * listener and sync access.
     */
    @Override
    public TagConnectionManager create(TagConnectionListener listener, TagSynchronousAccess syncAccess) {
        return new TagConnectionManager(coreEnv, tagEnv, listener, statusManager, tagDb, muleManager, syncAccess,
                impactManagerObservable);
    }
}
