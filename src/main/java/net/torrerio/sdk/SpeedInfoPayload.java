/*
 * Builds, once at construction, the JSON body of a save_speed_info request from device and service
 * state plus the given info list; getPayload returns that same object. A JSONException stops the
 * filling, so the payload then holds only the keys put before it.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SpeedInfoPayload {

    private JSONObject payload;

    SpeedInfoPayload(Context context, String licenseKey, boolean dataInfoEnabled, JSONArray infoList) {
        payload = new JSONObject();
        try {
            payload.put("batteryLevel", Utils.getBatteryLevel(context));
            payload.put("command", "save_speed_info");
            payload.put("deviceType", "Android");
            payload.put("isUserActive", TorrerioService.screenOn);
            payload.put("licenseKey", licenseKey);
            // postID is the construction time in milliseconds.
            payload.put("postID", System.currentTimeMillis());
            payload.put("mobileDataStatus", dataInfoEnabled);
            // Memory figures are added only when the remote setting allows; used memory is total
            // minus available.
            if (RemoteSettings.getInstance().memoryStorageInfoEnabled) {
                long availableMemory = Utils.getAvailableMemory(context);
                long usedMemory = Utils.getTotalMemory(context) - availableMemory;
                payload.put("availableMemory", availableMemory);
                payload.put("usedMemory", usedMemory);
            }
            payload.put("sdkVersion", "6.0.5");
            payload.put("infoList", infoList);
            payload.put("isoCountryCode", Utils.getSimCountryIso(context));
            String geoCountryCode = Utils.getNetworkCountryIso(context);
            // geoCountryCode is left out when the network country is null or empty.
            if (!TextUtils.isEmpty(geoCountryCode)) {
                payload.put("geoCountryCode", geoCountryCode);
            }
            payload.put("roaming", Utils.isNetworkRoaming(context));
            // licenseKeys lists the map's values in its key iteration order, and is left out when
            // the map is null.
            if (TorrerioService.licenseKeys != null) {
                JSONArray licenseKeysArray = new JSONArray();
                for (String key: TorrerioService.licenseKeys.keySet()) {
                    licenseKeysArray.put(TorrerioService.licenseKeys.get(key));
                }
                payload.put("licenseKeys", licenseKeysArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getPayload() {
        return payload;
    }
}
