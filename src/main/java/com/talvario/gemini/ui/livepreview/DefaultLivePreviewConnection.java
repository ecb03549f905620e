package com.talvario.gemini.ui.livepreview;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Connection stub that always reports {@link PreviewConnectionState#UNAVAILABLE};
 * connect and disconnect do nothing.
 */
public final class DefaultLivePreviewConnection implements LivePreviewConnection {

    /**
     * Created once per instance with UNAVAILABLE; no method in this class sets a new value.
     */
    private final StateFlow status = StateFlowKt.MutableStateFlow(PreviewConnectionState.UNAVAILABLE);


    @Override
    public StateFlow getStatus(){
        return status;
    }

    @Override
    public void connect(){

    }

    @Override
    public void disconnect(){

    }
}
