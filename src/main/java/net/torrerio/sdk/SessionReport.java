/*
 * Gathers one measured session (timing, speed, location, Wi-Fi, mobile and per-app records) and
 * serializes it as {"info": {...}}, the shape from which ReportBatch pulls the "info" object.
 */
package net.torrerio.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"MagicNumber", "WeakerAccess", "unused"})
public class SessionReport {
    private long sessionId;
    private long startTime;
    private long endTime;
    private String deviceId;
    private NetworkSpeedRecord speedInfo;
    private LocationInfoEntity locationInfo;
    private WifiConnectionInfo wifiInfo;
    private MobileInfo mobileInfo;
    private List<AppSpeedRecord> networkStats;
    private long activeDuration;

    long getSessionId() {
        return sessionId;
    }

    void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    void setSpeedInfo(NetworkSpeedRecord speedInfo) {
        this.speedInfo = speedInfo;
    }

    void setLocationInfo(LocationInfoEntity locationInfo) {
        this.locationInfo = locationInfo;
    }

    void setWifiInfo(WifiConnectionInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    void setMobileInfo(MobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    void setNetworkStats(List<AppSpeedRecord> networkStats) {
        this.networkStats = networkStats;
    }

    JSONObject toJson(Context context) {
        JSONObject payload = new JSONObject();
        JSONObject infoJson = new JSONObject();
        JSONArray networkStatJson = new JSONArray();
        try {
            // info is attached first and filled afterwards; the payload holds the same object, so
            // later puts still show up in it.
            payload.put("info", infoJson);
            infoJson.put("deviceId", deviceId);
            infoJson.put("startTime", startTime);
            infoJson.put("endTime", endTime);
            infoJson.put("activeSessionDuration", activeDuration);
            infoJson.put("at", endTime);
            // at repeats endTime, and ty is the default zone's offset at endTime, e.g. 3600000 for
            // a zone one hour ahead of UTC at that moment.
            infoJson.put("ty", TimeZone.getDefault().getOffset(endTime));

            // All four records must be set: a null one throws inside the try, is printed, and
            // leaves info without this key, the later ones and networkStatsInfoList.
            infoJson.put("speedInfo", speedInfo.toJson(context));
            infoJson.put("locationInfo", locationInfo.toJson());
            infoJson.put("wifiInfo", wifiInfo.toJson());
            infoJson.put("mobileInfo", mobileInfo.toJsonObject());

            // A null list is replaced by an empty one and kept, so a session without stats still
            // sends networkStatsInfoList as [].
            if (networkStats == null) {
                networkStats = new ArrayList<>();
            }
            for (AppSpeedRecord stat : networkStats) {
                networkStatJson.put(stat.toJson(context));
            }
            infoJson.put("networkStatsInfoList", networkStatJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    void setActiveDuration(long activeDuration) {
        this.activeDuration = activeDuration;
    }
}
