/*
 * Collects device, network and app attributes into one object that components fill through
 * package-private setters, pass around as a Parcelable, and turn into a JSON body with toJson.
 * toJson does not just dump the fields: it adds values read live at call time (advertising id,
 * battery, background restriction, root check, screen state, locale, country codes, roaming, two
 * permission grants and a StateHolder snapshot) and takes location and license data from its
 * caller. The Parcel constructor and writeToParcel carry the same fields in one fixed order, since
 * a Parcel stores values without names.
 */
package net.torrerio.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class DeviceProfile implements Parcelable {
    /**
     * Unlike the other strings this has no empty default, so a profile whose id was never set puts
     * null into toJson, which org.json treats as removing the "deviceId" key.
     */
    private String deviceId;
    private String deviceType = "";
    private String deviceModel = "";
    private String osName = "";
    private String osVersion = "";
    private int tac;
    private int simCount;
    private String carrier = "";
    private String mcc = "";
    private String mnc = "";
    private String applicationVersion = "";
    /**
     * These three only travel through parcelling; toJson writes the latitude, longitude and
     * accuracy passed as its parameters, which shadow these fields.
     */
    private double latitude = 0;
    private double longitude = 0;
    private double locationAccuracy = 0;
    private String servingNetworkType = "";
    private String cpuArchitecture = "";
    private String cpuModel = "";
    private long totalMemory = 0;
    private long externalStorage = 0;
    private String screenSize = "";

    DeviceProfile() {
    }

    /**
     * Reads must follow writeToParcel's order and types exactly; screenSize comes right after
     * servingNetworkType and externalStorage before totalMemory, unlike the declaration order, so
     * reordering either side shifts every later value.
     */
    DeviceProfile(Parcel in) {
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.deviceModel = in.readString();
        this.osName = in.readString();
        this.osVersion = in.readString();
        this.tac = in.readInt();
        this.simCount = in.readInt();
        this.carrier = in.readString();
        this.mcc = in.readString();
        this.mnc = in.readString();
        this.applicationVersion = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.locationAccuracy = in.readDouble();
        this.servingNetworkType = in.readString();
        this.screenSize = in.readString();
        this.externalStorage = in.readLong();
        this.totalMemory = in.readLong();
        this.cpuModel = in.readString();
        this.cpuArchitecture = in.readString();
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    void setOsName(String osName) {
        this.osName = osName;
    }

    void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    void setTac(int tac) {
        this.tac = tac;
    }

    void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getMcc() {
        return mcc;
    }

    void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    void setMnc(String mnc) {
        this.mnc = mnc;
    }

    void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    void setServingNetworkType(String servingNetworkType) {
        this.servingNetworkType = servingNetworkType;
    }

    void setCpuArchitecture(String cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    void setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
    }

    void setExternalStorage(long externalStorage) {
        this.externalStorage = externalStorage;
    }

    void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * The only public setter; the other setters are package-private.
     */
    public void setSimCountValue(int simCount) {
        this.simCount = simCount;
    }

    /**
     * Location, mock flag and license data come from the arguments, everything else from fields or
     * live system reads. Any exception inside stops filling and is only printed, so the caller may
     * get a partly built object holding just the keys put before the failure.
     */
    public JSONObject toJson(Context context, String licenseKey, HashMap<String, String> licenseKeys, double latitude, double longitude, double locationAccuracy, int isMockLoc) {
        JSONObject payload = new JSONObject();
        try {
            AdvertisingIdHolder.waitForAdvertisingId(context);
            payload.put("advertisingId", AdvertisingIdHolder.getAdvertisingId());
            payload.put("applicationVersion", applicationVersion);
            payload.put("appUID", context.getPackageName());
            long now = System.currentTimeMillis();
            payload.put("at", now);
            // at and ty share one clock reading; ty is the default zone's offset in milliseconds
            // at that instant, daylight saving included, so a device on UTC-5 sends -18000000.
            payload.put("ty", TimeZone.getDefault().getOffset(now));
            payload.put("batteryLevel", Utils.getBatteryLevel(context));
            payload.put("isBackgroundRestricted", Utils.isBackgroundRestricted(context));
            payload.put("carrier", carrier);
            payload.put("chipset", "");
            payload.put("cpuArchitecture", cpuArchitecture);
            payload.put("cpuModel", cpuModel);
            payload.put("deviceId", deviceId);
            payload.put("deviceModel", deviceModel);
            payload.put("deviceType", deviceType);
            payload.put("isRooted", RootDetector.isRooted());
            // Read from TorrerioService's static flag at call time, not stored in the profile.
            payload.put("isUserActive", TorrerioService.screenOn);
            payload.put("language", Locale.getDefault().getLanguage());
            payload.put("lat", latitude);
            payload.put("lon", longitude);
            payload.put("isMockLoc", isMockLoc);
            payload.put("locationAccuracy", locationAccuracy);
            // writeTo receives this same payload, so whatever it adds sits beside the other
            // top-level keys.
            StateHolder.takeSnapshot(true).writeTo(payload);
            payload.put("licenseKey", licenseKey);
            payload.put("mcc", mcc);
            payload.put("mnc", mnc);
            payload.put("osName", osName);
            payload.put("osVersion", osVersion);
            payload.put("sdkVersion", "6.0.5");
            payload.put("servingNetworkType", servingNetworkType);
            payload.put("tac", tac);
            payload.put("simCount", simCount);
            payload.put("totalMemory", totalMemory);
            payload.put("externalStorage", externalStorage);
            if (screenSize != null) {
                payload.put("screenSize", screenSize);
            }
            payload.put("isoCountryCode", Utils.getIsoCountryCode(context));
            String geoCountryCode = Utils.getGeoCountryCode(context);
            // Added only when non-empty, so a null or "" result leaves the key out instead of
            // sending a blank value.
            if (!TextUtils.isEmpty(geoCountryCode)) {
                payload.put("geoCountryCode", geoCountryCode);
            }
            payload.put("roaming", Utils.isNetworkRoaming(context));

            String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE
            };
            JSONArray array = new JSONArray();
            // The bound 2 is the length of permissions, so adding a permission means changing
            // both; each entry becomes {"name": permission string, "value": granted boolean}.
            for (int i = 0; i < 2; i++) {
                JSONObject permissionJson = new JSONObject();
                permissionJson.put("name", permissions[i]);
                permissionJson.put("value", ActivityCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED);
                array.put(permissionJson);
            }
            payload.put("permissions", array);
            // Only the map's values are sent, in HashMap iteration order, which is not fixed; a
            // null map omits "licenseKeys" and an empty one sends [].
            if (licenseKeys != null) {
                Set<String> keys = licenseKeys.keySet();
                JSONArray licenseKeysArray = new JSONArray();
                for (String key : keys) {
                    licenseKeysArray.put(licenseKeys.get(key));
                }
                payload.put("licenseKeys", licenseKeysArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order and types as the Parcel constructor reads them; a field added to one side
        // must go in at the same position on the other.
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeString(deviceModel);
        dest.writeString(osName);
        dest.writeString(osVersion);
        dest.writeInt(tac);
        dest.writeInt(simCount);
        dest.writeString(carrier);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(applicationVersion);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(locationAccuracy);
        dest.writeString(servingNetworkType);
        dest.writeString(screenSize);
        dest.writeLong(externalStorage);
        dest.writeLong(totalMemory);
        dest.writeString(cpuModel);
        dest.writeString(cpuArchitecture);
    }

    public static final Creator<DeviceProfile> CREATOR = new Creator<DeviceProfile>() {
        @Override
        public DeviceProfile createFromParcel(Parcel source) {
            return new DeviceProfile(source);
        }

        @Override
        public DeviceProfile[] newArray(int size) {
            return new DeviceProfile[size];
        }
    };
}
