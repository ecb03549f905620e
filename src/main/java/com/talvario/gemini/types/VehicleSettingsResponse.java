/*
 * Adds nothing to AppServerResponse; its toString override only defers to the parent's.
 */
package com.talvario.gemini.types;

import com.talvario.sdk.types.AppServerResponse;

public class VehicleSettingsResponse extends AppServerResponse {

    @Override
    public String toString() {
        return super.toString();
    }
}
