package net.torrerio.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the save_awareness_api_data message; it shares most keys with TelemetryPayload but does
 * not extend it.
 */
final class AwarenessPayload {
    private JSONObject payload;
    AwarenessPayload(Context context, JSONObject activity, JSONObject weather, boolean isActive) {
        payload = new JSONObject();

        try {
            payload.put("command", "save_awareness_api_data");
            long timestamp = System.currentTimeMillis();
            payload.put("at",  timestamp);
            payload.put("ty", TimeZone.getDefault().getOffset(timestamp));
            // userActivity is left out when recognition gave no result.
            if(activity != null)
                payload.put("userActivity", activity);

            // JSONObject.put with a null value removes the key, so a null weather means no weather
            // key.
            payload.put("weather", weather);
            payload.put("batteryLevel", Utils.getBatteryLevel(context));
            payload.put("sdkVersion", "6.0.5");
            payload.put("deviceID", Utils.loadDeviceId(context));
            payload.put("isUserActive", TorrerioService.screenOn);
            payload.put("lat", TorrerioService.locationInfo.getLatitude());
            payload.put("lon", TorrerioService.locationInfo.getLongitude());
            payload.put("isMockLoc", TorrerioService.locationInfo.getMockLocation());
            payload.put("locationAccuracy", TorrerioService.locationInfo.getAccuracy());
            String license = "torrerio_license_key";
            // The license is read here by its preference key, not through getLicenseKey as
            // TelemetryPayload does.
            payload.put("licenseKey", SdkPreferences.getInstance().getString(context, license));
            payload.put("isoCountryCode", Utils.getSimCountryIso(context));

            String geoCountryCode = Utils.getNetworkCountryIso(context);
            if(!TextUtils.isEmpty(geoCountryCode))
                payload.put("geoCountryCode", geoCountryCode);

            if(RemoteSettings.getInstance().wifiNeighServiceEnabled){
                JSONArray neighbors = WifiScanner.getScanResultsJson(context);
                // neighbors is added only when the scan returned at least one network.
                if(neighbors.length() > 0)
                    payload.put("neighbors", neighbors);
            }

            payload.put("roaming", Utils.isNetworkRoaming(context));
            payload.put("dataConnectionType", WifiChannels.getNetworkType().name());
            StateHolder.takeSnapshot(true).writeTo(payload);
            // The cell snapshot comes from getSnapshot(true), while TelemetryPayload uses
            // buildSnapshot.
            CellSignalMonitor.getSnapshot(true).writeTo(payload);

            // Attach all known license keys
            if(TorrerioService.licenseKeys != null){
                JSONArray keys = new JSONArray();
                for(String key : TorrerioService.licenseKeys.keySet()){
                    keys.put(TorrerioService.licenseKeys.get(key));
                }
                payload.put("licenseKeys", keys);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getPayload() {
        return payload;
    }
 }
