package com.talvario.gemini.download.io;

import com.talvario.gemini.download.IncidentVideoShareRequest;

import java.util.List;

/**
 * Stores incident video share requests and separately tracks one request as the one currently
 * being processed.
 */
public interface IncidentSharingDAO {

    void saveIncidentVideoShareRequest(IncidentVideoShareRequest shareRequest);

    List<IncidentVideoShareRequest> getAllIncidentRequests();

    // finds the share request with a matching requestId
    IncidentVideoShareRequest findIncidentShareRequest(String requestId);

    boolean removeIncidentShareRequest(String requestId);

    String getLastShareRequestId();

    // set the incident request to be processed
    void setShareRequestToProcess(IncidentVideoShareRequest request);

    void clearCurrentRequestProcessing();

    IncidentVideoShareRequest getShareRequestProcessing();
}
