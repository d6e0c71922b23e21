/*
 * Adds the results array under speedResults to the TelemetryPayload payload and names the command
 * save_speed_test_result.
 */
package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synthetic test results sent with the save_speed_test_result command.
 */
public final class SaveSpeedTestResultRequest extends TelemetryPayload {
    public SaveSpeedTestResultRequest(Context context, JSONArray results, String transactionId) {
        super(context);
        try {
            payload.put("speedResults", results);
            // A null transaction id leaves the key out of the payload entirely.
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
        return "save_speed_test_result";
    }
}
