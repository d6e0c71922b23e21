/*
 * Joins several session reports into one request: each report's "info" object is gathered into an
 * array that SpeedInfoPayload wraps with the context, license key and batched flag.
 */
package net.torrerio.sdk;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportBatch {
    private List<SessionReport> reports;

    ReportBatch(List<SessionReport> reports) {
        this.reports = reports;
    }

    JSONObject toJson(Context context, String licenseKey, boolean batched) {
        JSONObject payload = new JSONObject();
        JSONArray reportArray = new JSONArray();

        try {
            for (SessionReport report : reports) {
                reportArray.put(report.toJson(context).get("info"));
            }
            return new SpeedInfoPayload(context, licenseKey, batched, reportArray).getPayload();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only on JSONException, returning the empty object from the top.
        return payload;
    }
}
