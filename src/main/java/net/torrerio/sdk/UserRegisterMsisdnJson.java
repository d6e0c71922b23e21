/*
 * Builds the register_msisdn telemetry command, whose payload carries the given MSISDN under the
 * key msisdn.
 */
package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of w/user/register: the user's MSISDN.
 */
public final class UserRegisterMsisdnJson extends TelemetryPayload {
    public UserRegisterMsisdnJson(Context context, String msisdn) {
        super(context);
        try {
            payload.put("msisdn", msisdn);
        } catch (JSONException e) {
            // A JSONException is only printed, so construction still succeeds without the msisdn
            // entry.
            e.printStackTrace();
        }
    }

    public JSONObject getJson() {
        return payload;
    }

    @Override
    public String getCommand() {
        return "register_msisdn";
    }
}
