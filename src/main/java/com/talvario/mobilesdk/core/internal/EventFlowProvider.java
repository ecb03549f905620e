package com.talvario.mobilesdk.core.internal;

import kotlinx.coroutines.flow.Flow;

public interface EventFlowProvider {
    /**
     * Returns the profiles of users as they sign in.
     */
    public Flow<AuthUserProfile> getEvents();
}
