package com.talvario.gemini.ui.livepreview;

import kotlinx.coroutines.flow.m0_2;

/**
 * Connection state is read only through getStatus; connect and disconnect return nothing.
 */
public interface LivePreviewConnection {

    /**
     * DefaultLivePreviewConnection seeds this with PreviewConnectionState.UNAVAILABLE.
     */
    public m0_2 getStatus();

    public void connect();

    public void disconnect();

}
