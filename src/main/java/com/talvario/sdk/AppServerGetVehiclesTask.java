/*
 * Fetches vehicles from the v2 endpoint and hands the whole decoded vehicle list to
 * VehicleDb.setVehicles. A network error is only logged.
 */
package com.talvario.sdk;

import android.content.Context;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.types.NetworkException;
import com.talvario.sdk.types.Vehicles;
import com.google.gson.reflect.TypeToken;

class AppServerGetVehiclesTask extends AppServerTask<Void, Vehicles> {
    private final VehicleDb vehicleDb;

    AppServerGetVehiclesTask(Context appContext) {
        super(appContext, null, null, new TypeToken<Vehicles>(){}.getType(), "AppServerGetVehiclesTask");
        // The VehicleDb handle is looked up once at construction and reused by handleResult.
        vehicleDb = VehicleDb.get(appContext);
    }

    @Override
    protected String getPath() {
        return "/mobile/v3/get_vehicles_v2";
    }

    @Override
    protected String getTag() {
        return "AppServerGetVehiclesTask";
    }

    @Override
    protected NetworkResultStatus handleResult(Vehicles response) {
        CLog.v("AppServerGetVehiclesTask", "handleResult " + response);
        // response.vehicles is read with no null check on response, and whatever list it holds,
        // null included, is passed on as is.
        vehicleDb.setVehicles(response.vehicles);
        return NetworkResultStatus.SUCCESS;
    }

    @Override
    protected void handleNetworkError(NetworkException e) {
        CLog.v("AppServerGetVehiclesTask", "handleNetworkError");
    }
}
