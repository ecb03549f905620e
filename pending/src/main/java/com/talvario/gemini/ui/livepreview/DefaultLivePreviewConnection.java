package com.talvario.gemini.ui.livepreview;

import kotlinx.coroutines.flow.m0_2;
import kotlinx.coroutines.flow.o0_2;

/**
 * Connection stub that always reports {@link PreviewConnectionState#UNAVAILABLE};
 * connect and disconnect do nothing.
 */
public final class DefaultLivePreviewConnection implements LivePreviewConnection {

    /**
     * Created once per instance with UNAVAILABLE; no method in this class sets a new value.
     */
    private final m0_2 status = o0_2.a(PreviewConnectionState.UNAVAILABLE);


    @Override
    public m0_2 getStatus(){
        return status;
    }

    @Override
    public void connect(){

    }

    @Override
    public void disconnect(){

    }
}
