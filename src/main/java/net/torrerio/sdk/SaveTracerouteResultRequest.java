/*
 * Builds the body of a save_traceroute_result command on top of TelemetryPayload's shared fields:
 * trace results and tested URL always, the service's current location only when one is held, and a
 * transaction id only when given.
 */
package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveTracerouteResultRequest extends TelemetryPayload {
    public SaveTracerouteResultRequest(Context context, String testUrl, JSONArray traceResults, String transactionId) {
        super(context);
        try {
            payload.put("traceResults", traceResults);
            payload.put("testUrl", testUrl);
            // The shared location is read once into a local for the null check and the fields.
            LocationInfoEntity locationInfo = TorrerioService.locationInfo;
            // With no known location the four location keys are omitted rather than sent as zeros.
            if (locationInfo != null) {
                payload.put("lat", locationInfo.getLatitude());
                payload.put("lon", locationInfo.getLongitude());
                payload.put("isMockLoc", locationInfo.getMockFlag());
                payload.put("locationAccuracy", locationInfo.getAccuracy());
            }
            if (transactionId != null) {
                payload.put("transactionId", transactionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getPayload() {
        return payload;
    }

    @Override
    public String getCommand() {
        return "save_traceroute_result";
    }
}
