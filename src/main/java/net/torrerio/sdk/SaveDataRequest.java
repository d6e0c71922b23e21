/*
 * Adds the given custom data under customData to the payload that TelemetryPayload prepares, and
 * names the command save_custom_data. A failed put is printed and leaves customData out.
 */
package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of w/user/customize: the host app's custom data (keys already prefixed).
 */
public final class SaveDataRequest extends TelemetryPayload {
    public SaveDataRequest(Context context, JSONObject customData) {
        super(context);
        try {
            payload.put("customData", customData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getPayload() {
        return payload;
    }

    @Override
    public String getCommand() {
        return "save_custom_data";
    }
}
