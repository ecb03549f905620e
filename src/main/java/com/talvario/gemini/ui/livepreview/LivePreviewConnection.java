/*
 * Contract for a connection exposing a status StateFlow plus connect and disconnect.
 */
package com.talvario.gemini.ui.livepreview;

import kotlinx.coroutines.flow.StateFlow;

public interface LivePreviewConnection {

    public StateFlow getStatus();

    public void connect();

    public void disconnect();

}
