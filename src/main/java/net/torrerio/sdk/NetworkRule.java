package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server-defined rule matching Wi-Fi networks and apps, parcelable between components.
 */
public class NetworkRule implements Parcelable {
    private String thirdPartyServiceUrl;
    private int eventId;
    private ArrayList<String> watchedSsids;
    private ArrayList<String> watchedBssids;
    private int rule;
    private ArrayList<String> matchedApps;
    private JSONArray appUids;
    private boolean checkMobileDataStatus;
    private boolean mobileConnectionRequired;
    private boolean checkWifiConnectionStatus;
    private boolean wifiConnectionRequired;
    private JSONArray thresholdValues;
    private int mobileConnectionType;

    NetworkRule() {}

    /**
     * Returns null when eventID, rule or thirdPartyServiceUrl is missing or any other exception
     * occurs; the other keys are optional.
     */
    public static NetworkRule fromJson(JSONObject json) {
        try {
            NetworkRule rule = new NetworkRule();
            int eventId = json.getInt("eventID");
            int ruleType = json.getInt("rule");
            rule.thirdPartyServiceUrl = json.getString("thirdPartyServiceUrl");
            rule.eventId = eventId;

            // The list stays null when the key is absent, which matchesNetwork treats like an
            // empty list.
            JSONArray watchedSsids = json.optJSONArray("watchedSSIDs");
            if (watchedSsids != null) {
                rule.watchedSsids = new ArrayList<>();
                for (int i = 0; i < watchedSsids.length(); i++) {
                    rule.watchedSsids.add(watchedSsids.optString(i));
                }
            }

            JSONArray watchedBssids = json.optJSONArray("watchedBSSIDs");
            if (watchedBssids != null) {
                rule.watchedBssids = new ArrayList<>();
                for (int i = 0; i < watchedBssids.length(); i++) {
                    rule.watchedBssids.add(watchedBssids.optString(i));
                }
            }

            rule.rule = ruleType;
            rule.appUids = json.optJSONArray("appUids");
            rule.thresholdValues = json.optJSONArray("thresholdValues");
            rule.mobileConnectionType = json.optInt("mobileConnectionType");

            // Only types 5 and 4 read extra keys; other types keep the defaults.
            switch (ruleType) {
            case 5:
                JSONArray array = rule.thresholdValues;
                if (array != null) {
                    // Each threshold entry registers with the shared evaluator, and
                    // sampleThreshold is overwritten each time, so the last entry's sampleCount
                    // wins. A non-object entry yields null and throws, so the whole rule becomes
                    // null.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject thresholdValue = array.optJSONObject(i);
                        SpeedSampleEvaluator.getInstance().addRule(thresholdValue, json.optInt("mobileConnectionType"));
                        SpeedSampleEvaluator.getInstance().sampleThreshold = thresholdValue.optInt("sampleCount");
                    }
                }
                break;

            case 4:
                rule.checkMobileDataStatus = json.optBoolean("checkMobileDataStatus");
                rule.mobileConnectionRequired = json.optBoolean("isMobileConnectionRequired");
                rule.checkWifiConnectionStatus = json.optBoolean("checkWifiConnectionStatus");
                rule.wifiConnectionRequired = json.optBoolean("isWifiConnectionRequired");
                break;
            }
            return rule;
        } catch (JSONException e) {
            e.toString();
            return null;
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    /**
     * Read order must match writeToParcel exactly. appUids and thresholdValues are not parcelled
     * and come back null.
     */
    protected NetworkRule(Parcel parcel) {
        thirdPartyServiceUrl = parcel.readString();
        eventId = parcel.readInt();
        watchedSsids = parcel.createStringArrayList();
        watchedBssids = parcel.createStringArrayList();
        rule = parcel.readInt();
        matchedApps = parcel.createStringArrayList();
        checkMobileDataStatus = parcel.readByte() != 0;
        mobileConnectionRequired = parcel.readByte() != 0;
        checkWifiConnectionStatus = parcel.readByte() != 0;
        wifiConnectionRequired = parcel.readByte() != 0;
        mobileConnectionType = parcel.readInt();
    }

    public String getThirdPartyServiceUrl() {
        return thirdPartyServiceUrl;
    }

    public int getEventId() {
        return eventId;
    }

    public JSONArray getAppUids() {
        return appUids;
    }

    /**
     * Never returns null; an empty array stands for no matches.
     */
    JSONArray getMatchedAppsJson() {
        if (matchedApps != null) {
            JSONArray array = new JSONArray();
            for (String app : matchedApps) {
                array.put(app);
            }
            return array;
        } else {
            return new JSONArray();
        }
    }

    ArrayList<String> getMatchedApps() {
        return matchedApps;
    }

    public boolean isCheckMobileDataStatus() {
        return checkMobileDataStatus;
    }

    public boolean isMobileConnectionRequired() {
        return mobileConnectionRequired;
    }

    public boolean isCheckWifiConnectionStatus() {
        return checkWifiConnectionStatus;
    }

    public boolean isWifiConnectionRequired() {
        return wifiConnectionRequired;
    }

    public int getMobileConnectionType() {
        return mobileConnectionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(thirdPartyServiceUrl);
        parcel.writeInt(eventId);
        parcel.writeStringList(watchedSsids);
        parcel.writeStringList(watchedBssids);
        parcel.writeInt(rule);
        parcel.writeStringList(matchedApps);
        parcel.writeByte((byte) (checkMobileDataStatus ? 1 : 0));
        parcel.writeByte((byte) (mobileConnectionRequired ? 1 : 0));
        parcel.writeByte((byte) (checkWifiConnectionStatus ? 1 : 0));
        parcel.writeByte((byte) (wifiConnectionRequired ? 1 : 0));
        parcel.writeInt(mobileConnectionType);
    }

    public static final Parcelable.Creator<NetworkRule> CREATOR = new Parcelable.Creator<NetworkRule>() {
        public NetworkRule createFromParcel(Parcel in) {
            return new NetworkRule(in);
        }

        public NetworkRule[] newArray(int size) {
            return new NetworkRule[size];
        }
    };

    // Patterns: "*x" matches a suffix, "x*" a prefix, "*x*" a substring, anything else the whole name.
    protected boolean matchesNetwork(String currentSsid, String currentBssid) {
        // A rule with no SSID or BSSID patterns matches any network.
        if ((watchedBssids == null || watchedBssids.size() == 0)
            && (watchedSsids == null || watchedSsids.size() == 0)) {
            return true;
        }

        String lowerSsid, lowerBssid;
        if (watchedSsids != null) {
            for (String rule : watchedSsids) {
                // For "*x*" both slice ends are cut; a lone "*" matches any name.
                // currentSsid must not be null when patterns exist.
                if (rule.startsWith("*") && !rule.endsWith("*")) {
                    lowerSsid = rule.substring(1);
                    if (currentSsid.toLowerCase(Locale.US).endsWith(lowerSsid.toLowerCase(Locale.US))) {
                        return true;
                    }
                } else if (rule.endsWith("*") && !rule.startsWith("*")) {
                    lowerSsid = rule.substring(0, rule.length() - 1);
                    if (currentSsid.toLowerCase(Locale.US).startsWith(lowerSsid.toLowerCase(Locale.US))) {
                        return true;
                    }
                } else if (rule.contains("*")) {
                    lowerSsid = rule.length() > 1 ? rule.substring(1, rule.length() - 1) : "";
                    if (currentSsid.toLowerCase(Locale.US).contains(lowerSsid.toLowerCase(Locale.US))) {
                        return true;
                    }
                } else if (currentSsid.equalsIgnoreCase(rule)) {
                    return true;
                }
            }
        }

        if (watchedBssids != null) {
            for (String rule : watchedBssids) {
                if (rule.startsWith("*") && !rule.endsWith("*")) {
                    lowerBssid = rule.substring(1);
                    if (currentBssid.toLowerCase(Locale.US).endsWith(lowerBssid.toLowerCase(Locale.US))) {
                        return true;
                    }
                } else if (rule.endsWith("*") && !rule.startsWith("*")) {
                    lowerBssid = rule.substring(0, rule.length() - 1);
                    if (currentBssid.toLowerCase(Locale.US).startsWith(lowerBssid.toLowerCase(Locale.US))) {
                        return true;
                    }
                } else if (rule.contains("*")) {
                    lowerBssid = rule.length() > 1 ? rule.substring(1, rule.length() - 1) : "";
                    if (currentBssid.toLowerCase(Locale.US).contains(lowerBssid.toLowerCase(Locale.US))) {
                        return true;
                    }
                } else if (currentBssid.equalsIgnoreCase(rule)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matching is a substring test on the array's JSON text, so a uid name contained in a longer
     * entry also matches. With no uids or no records it returns true and leaves matchedApps
     * unchanged.
     */
    protected boolean matchApps(List<AppSpeedRecord> records) {
        if (appUids != null && records != null && appUids.length() != 0) {
            String appUidsString = appUids.toString();
            ArrayList<String> matchedAppList = new ArrayList<>();
            for (AppSpeedRecord record : records) {
                if (appUidsString.contains(record.getUidName())) {
                    matchedAppList.add(record.getUidName());
                }
            }
            matchedApps = matchedAppList;
            return matchedAppList.size() > 0;
        } else {
            return true;
        }
    }

    protected boolean isRuleType11() {
        return rule == 11;
    }

    protected boolean isRuleType1() {
        return rule == 1;
    }

    protected boolean isRuleType5() {
        return rule == 5;
    }

    protected boolean isRuleType4() {
        return rule == 4;
    }

    protected boolean isRuleType10() {
        return rule == 10;
    }

    protected boolean isRuleType6() {
        return rule == 6;
    }
}
