package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device status request with an optional transaction ID.
 */
public final class DeviceStatusRequest extends TelemetryPayload {
    public DeviceStatusRequest(Context context, String transactionId) {
        super(context);
        // With a null ID the key is left out rather than sent as null.
        if (transactionId != null) {
            try {
                payload.put("transactionId", transactionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getPayload() {
        return payload;
    }

    @Override
    public String getCommand() {
        return "get_device_status";
    }
}
