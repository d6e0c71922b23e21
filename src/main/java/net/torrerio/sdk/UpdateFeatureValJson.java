package net.torrerio.sdk;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of w/device/update-feature-val: a feature switched on or off, with any extra data's keys.
 */
public final class UpdateFeatureValJson extends TelemetryPayload {
    public UpdateFeatureValJson(Context context, String feature, boolean enabled, JSONObject... extraData) {
        super(context);
        try {
            payload.put("feature", feature);
            payload.put("enabled", enabled);
            for (JSONObject extra : extraData) {
                if (extra == null) continue;
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    payload.put(key, extra.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJson() {
        return payload;
    }

    @Override
    public String getCommand() {
        return "update_feature_val";
    }
}
