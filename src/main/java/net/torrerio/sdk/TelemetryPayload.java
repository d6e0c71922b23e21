package net.torrerio.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Common fields for telemetry messages; subclasses add their own keys to payload after this
 * constructor returns.
 */
public abstract class TelemetryPayload {
    protected JSONObject payload;
    private int batteryLevel;
    private String deviceId;
    private long timestamp;
    private int timezoneOffset;
    private double latitude;
    private double longitude;
    private int mockLocation;
    private double locationAccuracy;
    private String sdkVersion;
    private String countryCode;
    private String licenseKey;
    private String connectionType;
    private boolean roaming;
    private String geoCountryCode;
    private boolean backgroundRestricted;
    private List<String> addressParts;

    protected TelemetryPayload(Context context) {
        // A helper that throws leaves its field and the later ones at their defaults; the payload
        // is still built, so a subclass's put calls have an object to fill.
        try {
            this.batteryLevel = Utils.getBatteryLevel(context);
            this.deviceId = Utils.loadDeviceId(context);
            this.timestamp = System.currentTimeMillis();
            // Offset in milliseconds at the capture time, so daylight saving is applied for that
            // moment.
            this.timezoneOffset = TimeZone.getDefault().getOffset(this.timestamp);
            this.latitude = TorrerioService.locationInfo.getLatitude();
            this.longitude = TorrerioService.locationInfo.getLongitude();
            this.mockLocation = TorrerioService.locationInfo.getMockLocation();
            this.locationAccuracy = TorrerioService.locationInfo.getAccuracy();
            this.sdkVersion = "6.0.5";
            this.countryCode = Utils.getSimCountryIso(context);
            this.geoCountryCode = Utils.getNetworkCountryIso(context);
            this.licenseKey = SdkPreferences.getInstance().getLicenseKey(context);
            this.connectionType = WifiChannels.getNetworkType().name();
            this.roaming = Utils.isNetworkRoaming(context);
            this.backgroundRestricted = Utils.isBackgroundRestricted(context);

            try {
                // A failed address lookup falls back to an empty list, and buildPayload then
                // leaves out state, city and postal code.
                this.addressParts = LocationHelper.getAddressLines(context, TorrerioService.locationInfo.getLatitude(), TorrerioService.locationInfo.getLongitude());
            } catch (Exception e) {
                this.addressParts = new ArrayList<>();
            }

            // Built last, after every field it reads has been assigned.
            this.payload = buildPayload(context);
        } catch (Exception e) {
            e.printStackTrace();
            this.payload = buildPayload(context);
        }
    }

    private JSONObject buildPayload(Context context) {
        try {
            payload = new JSONObject();
            payload.put("command", getCommand());
            payload.put("batteryLevel", this.batteryLevel);
            payload.put("deviceID", this.deviceId);
            payload.put("at", this.timestamp);
            payload.put("ty", this.timezoneOffset);
            payload.put("lat", this.latitude);
            payload.put("lon", this.longitude);
            payload.put("isMockLoc", this.mockLocation);
            payload.put("locationAccuracy", this.locationAccuracy);
            payload.put("sdkVersion", this.sdkVersion);
            payload.put("isoCountryCode", this.countryCode);
            payload.put("licenseKey", this.licenseKey);
            payload.put("dataConnectionType", this.connectionType);
            payload.put("roaming", this.roaming);
            payload.put("isBackgroundRestricted", this.backgroundRestricted);

            // The list is read at indexes 0 to 2 as state, city and postal code, so it is used
            // only when it holds all three.
            if (this.addressParts != null && this.addressParts.size() > 2) {
                if (!TextUtils.isEmpty(this.addressParts.get(0)))
                    payload.put("state", this.addressParts.get(0));

                if (!TextUtils.isEmpty(this.addressParts.get(1)))
                    payload.put("city", this.addressParts.get(1));

                if (!TextUtils.isEmpty(this.addressParts.get(2)))
                    payload.put("postalCode", this.addressParts.get(2));
            }

            // Altitude and speed are sent only when enabled remotely.
            if (RemoteSettings.getInstance().locationAltitudeSpeedEnabled) {
                payload.put("altitude", TorrerioService.locationInfo.getAltitude());
                payload.put("locationSpeed", TorrerioService.locationInfo.getSpeed());
            }

            if (!TextUtils.isEmpty(this.geoCountryCode)) {
                payload.put("geoCountryCode", this.geoCountryCode);
            }

            if (RemoteSettings.getInstance().memoryStorageInfoEnabled) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                long availableMemory = memoryInfo.availMem;
                long totalMemory = Utils.getTotalMemory(context);
                payload.put("availableMemory", availableMemory);
                // Used memory is derived as total minus available; for example 4000000000 total
                // and 1500000000 available give 2500000000.
                payload.put("usedMemory", (totalMemory - availableMemory));

                // Stays 0 when storage is unmounted or the lookup throws, so usedStorage is then
                // reported as the full total.
                long availableStorageSpace = 0;
                try {
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                        File path = Environment.getExternalStorageDirectory();
                        if (path != null)
                            availableStorageSpace = path.getFreeSpace();
                    }
                } catch (Exception ex) {
                }

                long totalStorageSize = Utils.getExternalStorageTotal();
                payload.put("availableStorage", availableStorageSpace);
                payload.put("usedStorage", (totalStorageSize - availableStorageSpace));
            }

            StateHolder.takeSnapshot(true).writeTo(payload);
            CellSignalMonitor.buildSnapshot().writeTo(payload);

            // Attach all known license keys
            if(TorrerioService.licenseKeys != null){
                JSONArray keys = new JSONArray();
                for(String key : TorrerioService.licenseKeys.keySet()){
                    keys.put(TorrerioService.licenseKeys.get(key));
                }
                payload.put("licenseKeys", keys);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On an exception this returns whatever keys were written before it.
        return payload;
    }

    protected abstract String getCommand();
}
