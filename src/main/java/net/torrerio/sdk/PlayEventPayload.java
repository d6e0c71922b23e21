package net.torrerio.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body for a play event. Any JSONException stops filling at the failing key, so
 * the object may be partial but is never null.
 */
final class PlayEventPayload {
    private JSONObject json = new JSONObject();

    PlayEventPayload(Context context, JSONObject playItem, String method) {
        try {
            json.put("command", method);
            json.put("batteryLevel", Utils.getBatteryLevel(context));
            json.put("deviceID", Utils.loadDeviceId(context));
            json.put("sdkVersion", "6.0.5");
            json.put("isUserActive", TorrerioService.screenOn);
            json.put("licenseKey", SdkPreferences.getInstance().getLicenseKey(context));
            json.put("playItem", playItem);
            json.put("isoCountryCode", Utils.getSimCountryIso(context));
            // The geo country key is omitted entirely when the network country is null or empty,
            // rather than sent blank.
            String countryIso = Utils.getNetworkCountryIso(context);
            if (!TextUtils.isEmpty(countryIso)) {
                json.put("geoCountryCode", countryIso);
            }
            json.put("roaming", Utils.isNetworkRoaming(context));
            // The null check and the getters read one local copy of the shared location.
            LocationInfoEntity locationInfo = TorrerioService.locationInfo;
            if (locationInfo != null) {
                json.put("lat", locationInfo.getLatitude());
                json.put("lon", locationInfo.getLongitude());
                json.put("isMockLoc", locationInfo.getMockFlag());
                json.put("locationAccuracy", locationInfo.getAccuracy());
            }
            // One timestamp feeds both "at" and the zone offset, so "ty" matches that instant, DST
            // included; at UTC+3 it is 10800000.
            long timestamp = System.currentTimeMillis();
            json.put("at", timestamp);
            json.put("ty", TimeZone.getDefault().getOffset(timestamp));
            json.put("dataConnectionType", WifiChannels.getNetworkType().name());
            StateHolder.takeSnapshot(true).writeTo(json);
            CellSignalMonitor.getSnapshot(true).writeTo(json);
            // Only the values are sent, in the map's key iteration order; the package-name keys
            // are dropped.
            if (TorrerioService.licenseKeys != null) {
                JSONArray keysArray = new JSONArray();
                for (String key : TorrerioService.licenseKeys.keySet()) {
                    keysArray.put(TorrerioService.licenseKeys.get(key));
                }
                json.put("licenseKeys", keysArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJson() {
        return json;
    }
}
