/*
 * Parses a settings response JSON into device network rules and geofence regions. Only the
 * responseParameters array is used: each entry is matched by its name field, and its value array
 * is turned item by item into NetworkRule or GeofencePoint objects.
 */
package app.dbtasks;

import java.util.ArrayList;
import java.util.List;

import net.torrerio.sdk.GeofencePoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRulesResponse {
    /**
     * Stays null unless the response had a deviceRules or geofenceRegions entry with an array
     * value, so either getter can return null.
     */
    private List<net.torrerio.sdk.NetworkRule> deviceRules;
    private List<GeofencePoint> geofenceRegions;

    public DeviceRulesResponse(JSONObject setting) throws JSONException {
        String errorDescription = setting.optString("errorDescription");
        int errorCode = setting.optInt("errorCode");
        String action = setting.optString("action");
        String clientCommandType = setting.optString("clientCommandType");

        JSONArray responseParameters = setting.optJSONArray("responseParameters");

        parseParameters(responseParameters);

    }

    private void parseParameters(JSONArray response) throws JSONException {
        // A missing or non-array responseParameters leaves both lists null.
        if (response == null) return;
        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.optJSONObject(i);
            if (jsonObject != null) {
                String name = jsonObject.optString("name");
                // Names match regardless of case; if the same name occurs twice, the later entry's
                // list replaces the earlier one.
                if (name.equalsIgnoreCase("deviceRules")) {
                    JSONArray value = jsonObject.optJSONArray("value");
                    if (value != null) {
                        deviceRules = new ArrayList<>();
                        for (int j = 0; j < value.length(); j++) {
                            // Each item must be a JSON object; the cast throws ClassCastException
                            // for any other value, JSON null included, and that aborts the whole
                            // constructor.
                            JSONObject ruleObject = (JSONObject) value.get(j);
                            deviceRules.add(net.torrerio.sdk.NetworkRule.fromJson(ruleObject));
                        }
                    }
                }
                if (name.equalsIgnoreCase("geofenceRegions")) {
                    JSONArray value = jsonObject.optJSONArray("value");
                    if (value != null) {
                        geofenceRegions = new ArrayList<>();
                        for (int j = 0; j < value.length(); j++) {
                            JSONObject ruleObject = (JSONObject) value.get(j);
                            geofenceRegions.add(new GeofencePoint(ruleObject));
                        }
                    }
                }
            }
        }
    }

    public List<GeofencePoint> getGeofenceRegions() {
        return geofenceRegions;
    }

    public List<net.torrerio.sdk.NetworkRule> getDeviceRules() {
        return deviceRules;
    }
}
