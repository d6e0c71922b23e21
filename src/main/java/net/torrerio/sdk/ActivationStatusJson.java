/*
 * Builds the consent-report body: one data-usage flag added to the parent's payload, plus the
 * command name that goes with it.
 */
package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of w/device/activation-status: whether the user accepted data usage.
 */
public final class ActivationStatusJson extends TelemetryPayload {
    public ActivationStatusJson(Context context, boolean isDataUsageAccepted) {
        super(context);
        // A JSONException here is only printed, and the object then goes out without the flag.
        try {
            payload.put("isDataUsageAccepted", isDataUsageAccepted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJson() {
        return payload;
    }

    @Override
    public String getCommand() {
        return "activation_status";
    }
}
