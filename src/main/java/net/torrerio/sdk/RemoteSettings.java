/*
 * Holds one process-wide set of tunables that start at fixed defaults and are overwritten from
 * get_settings replies. fetchSettingsBlocking posts the body built by SettingsRequest. It passes
 * the reply to applySettingsJson with store set, then reports the outcome through
 * TorrerioService.onRegistration. applySettingsJson can instead replay the reply stored in the
 * database, and it seeds the settings ETag when none is held in memory. Each reply parameter is
 * looked up in KEYS and written by reflection into the public field of that name, parsed according
 * to the field's type.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.KeyValueSetting;
import app.dbtasks.TorrerioDbHolder;
import app.dbtasks.WebService;
import app.dbtasks.WebServiceRequest;

/**
 * The settings the web service sends (get_settings). The reply's responseParameters hold
 * {name, value} pairs; each name is a key of KEYS and sets the field beside it.
 */
public class RemoteSettings {
    /**
     * Created eagerly, so every caller of getInstance reads and writes the same field values.
     */
    private static final RemoteSettings INSTANCE = new RemoteSettings();

    public static RemoteSettings getInstance() {
        return INSTANCE;
    }

    /**
     * These defaults hold until a reply names the matching key. A key that is missing from a later
     * reply leaves the current value as it is, rather than restoring the default.
     */
    public boolean saveCollectData = true;
    public boolean aggregationEnabled = true;
    public boolean aggregationEnabledMobile = true;
    public boolean aggregationEnabledWifi = true;
    public boolean aggregationEnabledRoaming = false;
    public boolean analysisUploadEnabled = true;
    public boolean analysisUploadEnabledMobile = true;
    public boolean analysisUploadEnabledWifi = true;
    public boolean analysisUploadEnabledRoaming = false;
    public boolean checkWifiJoin = false;
    public boolean indoorDetectEnabled = false;
    public boolean inAppHistogramEnabled = false;
    public boolean geofenceEnabled = false;
    public boolean locationDetectionEnabled = false;
    public boolean locationReverseGeoEnabled = false;
    public boolean locationAltitudeSpeedEnabled = false;
    public boolean processDataConReadEnabled = false;
    public boolean processResUsageEnabled = false;
    public boolean readPrivateDeviceData = false;
    public boolean wifiNeighListEnabled = false;
    public boolean wifiNeighServiceEnabled = false;
    /**
     * An int field, so set parses its reply value with Integer.parseInt.
     */
    public int wifiNeighServiceSize = 10;
    public boolean wifiApStateEnabled = true;
    public boolean wifiStateEnabled = true;
    public boolean bluetoothStateEnabled = false;
    public boolean bluetoothConnected = false;
    public boolean ringerModeEnabled = false;
    public boolean airplaneModeEnabled = false;
    public boolean locationGpsEnabled = false;
    public boolean headphonePlugEnabled = true;
    public boolean deviceStorageLow = false;
    public boolean offlineSystemEnabled = true;
    public boolean awarenessEnabled = false;
    /** AND_FCM_UPSTREAM_ENABLED: send through FCM upstream instead of HTTP. */
    public boolean gcmUpstreamEnabled = false;
    public boolean memoryStorageInfoEnabled = false;
    public boolean eventRuleListEnabled = false;
    public boolean mobileDataTransferEnabled = true;
    /**
     * Filled from AND_WIFI_AREA_SIGNAL_THRESHOLD, whose name differs from the field's name.
     */
    public int wifiSignalStrengthWindow = -80;
    public long clearNotifiedWifiDuration = 86400000L;
    public long clearNotifiedWifiAppDuration = 86400000L;
    public long clearNotifiedRoamingDuration = 86400000L;
    public long checkMasterInstanceAlive = 3600000L;
    public int cpuWaitThreshold = 50;
    public long registerRetryInterval = 3600000L;
    /**
     * Declared int, unlike most of the duration fields, so a reply value above 2147483647 fails
     * Integer.parseInt and the field keeps its old value.
     */
    public int settingsDownloaderDuration = 86400000;
    public int signalStrengthUpdateThreshold = 5;
    public int wifiJoinAppListThreshold = 10;
    /**
     * Filled from DATA_COLLECT_DURATION; the next two come from DATA_UPLOADER_DURATION and
     * DATA_AGGREGATION_DURATION.
     */
    public long connAnalysisInterval = 60000L;
    public int connAnalysisUploadInterval = 3600000;
    public int aggregationInterval = 3600000;
    public long appUploaderDuration = 86400000L;
    public boolean appUploaderEnabled = true;
    public long dataConsumptionLimit = 0L;
    public int resourceRead = 10;
    public int ruleDownloaderDuration = 86400000;
    public long downloadTestMaxLimit = 10000000L;
    public long uploadTestSize = 1000000L;
    /**
     * This is the only String field named in KEYS, so set stores its reply text unparsed through
     * field.set.
     */
    public String dataUploadEndpoint = "";

    /**
     * No row in KEYS names this field or the fields below it, so replies never change them; they
     * keep these defaults unless other code assigns them.
     */
    public long speedMeasureThreshold = 3600000L;
    public long locationInfoUploadIntervalPdu = 900000L;
    public long locationInfoUploadDisplacementPdu = 100L;
    public int locationAccuracyPdu = 102;
    public long locationInfoUploadInterval = 900000L;
    public boolean uploadEncryptRule = false;
    public boolean geofenceFlowerEnabled = true;
    public boolean removeAllFencesBeforeUpdate = false;

    public boolean isGcmUpstreamEnabled() {
        return gcmUpstreamEnabled;
    }

    /**
     * Each row pairs a reply parameter name with a field name. The field is found with getField,
     * so the second entry must exactly match a public field of this class. A row naming no such
     * field throws inside set's try and changes nothing.
     */
    private static final String[][] KEYS = {
            {"AND_SAVE_COLLECT_DATA", "saveCollectData"},
            {"AND_AGGREGATION_ENABLED", "aggregationEnabled"},
            {"AND_AGGREGATION_ENABLED_MOBILE", "aggregationEnabledMobile"},
            {"AND_AGGREGATION_ENABLED_WIFI", "aggregationEnabledWifi"},
            {"AND_AGGREGATION_ENABLED_ROAMING", "aggregationEnabledRoaming"},
            {"AND_ANALYSIS_UPLOAD_ENABLED", "analysisUploadEnabled"},
            {"AND_ANALYSIS_UPLOAD_ENABLED_MOBILE", "analysisUploadEnabledMobile"},
            {"AND_ANALYSIS_UPLOAD_ENABLED_WIFI", "analysisUploadEnabledWifi"},
            {"AND_ANALYSIS_UPLOAD_ENABLED_ROAMING", "analysisUploadEnabledRoaming"},
            {"AND_CHECK_WIFI_JOIN", "checkWifiJoin"},
            {"AND_INDOOR_DETECT_ENABLED", "indoorDetectEnabled"},
            {"AND_IN_APP_HISTOGRAM_ENABLED", "inAppHistogramEnabled"},
            {"AND_GEOFENCE_ENABLED", "geofenceEnabled"},
            {"AND_LOCATION_DETECTION_ENABLED", "locationDetectionEnabled"},
            {"AND_LOCATION_REVERSE_GEO_ENABLED", "locationReverseGeoEnabled"},
            {"AND_LOCATION_ALTITUDE_SPEED_ENABLED", "locationAltitudeSpeedEnabled"},
            {"AND_PROCESS_DATA_CON_READ_ENABLED", "processDataConReadEnabled"},
            {"AND_PROCESS_RES_USAGE_ENABLED", "processResUsageEnabled"},
            {"AND_READ_PRIVATE_DEVICE_DATA", "readPrivateDeviceData"},
            {"AND_WIFI_NEIGH_LIST_ENABLED", "wifiNeighListEnabled"},
            {"AND_WIFI_NEIGH_SERVICE_ENABLED", "wifiNeighServiceEnabled"},
            {"AND_WIFI_NEIGH_SERVICE_SIZE", "wifiNeighServiceSize"},
            {"AND_FEATURE_WIFI_AP_STATE_ENABLED", "wifiApStateEnabled"},
            {"AND_FEATURE_WIFI_STATE_ENABLED", "wifiStateEnabled"},
            {"AND_FEATURE_BLUETOOTH_STATE_ENABLED", "bluetoothStateEnabled"},
            {"AND_FEATURE_BLUETOOTH_CONNECTED", "bluetoothConnected"},
            {"AND_FEATURE_RINGER_MODE_ENABLED", "ringerModeEnabled"},
            {"AND_FEATURE_AIRPLANE_MODE_ENABLED", "airplaneModeEnabled"},
            {"AND_FEATURE_LOCATION_GPS_ENABLED", "locationGpsEnabled"},
            {"AND_FEATURE_HEADPHONE_PLUG_ENABLED", "headphonePlugEnabled"},
            {"AND_FEATURE_DEVICE_STORAGE_LOW", "deviceStorageLow"},
            {"AND_OFFLINE_SYSTEM_ENABLED", "offlineSystemEnabled"},
            {"AND_AWARENESS_ENABLED", "awarenessEnabled"},
            {"AND_FCM_UPSTREAM_ENABLED", "gcmUpstreamEnabled"},
            {"AND_MEMORY_STORAGE_INFO_ENABLED", "memoryStorageInfoEnabled"},
            {"IS_EVENT_RULE_LIST_ENABLED", "eventRuleListEnabled"},
            {"IS_MOBILE_UPLOAD_ENABLED", "mobileDataTransferEnabled"},
            {"AND_WIFI_AREA_SIGNAL_THRESHOLD", "wifiSignalStrengthWindow"},
            {"AND_CLEAR_NOTIFIED_WIFI_DURATION", "clearNotifiedWifiDuration"},
            {"AND_CLEAR_NOTIFIED_WIFI_APP_DURATION", "clearNotifiedWifiAppDuration"},
            {"AND_CLEAR_NOTIFIED_ROAMING_DURATION", "clearNotifiedRoamingDuration"},
            {"AND_CHECK_MASTER_INSTANCE_ALIVE", "checkMasterInstanceAlive"},
            {"AND_MAX_CPU_WAIT_THR", "cpuWaitThreshold"},
            {"AND_REGISTER_RETRY_INTERVAL", "registerRetryInterval"},
            {"AND_SETTINGS_DOWNLOADER_DURATION", "settingsDownloaderDuration"},
            {"AND_SIGNAL_STRENGTH_UPDATE_THRESHOLD", "signalStrengthUpdateThreshold"},
            {"AND_WIFI_JOIN_APP_LIST_THRESHOLD", "wifiJoinAppListThreshold"},
            {"DATA_COLLECT_DURATION", "connAnalysisInterval"},
            {"DATA_UPLOADER_DURATION", "connAnalysisUploadInterval"},
            {"DATA_AGGREGATION_DURATION", "aggregationInterval"},
            {"AND_APP_UPLOADER_DURATION", "appUploaderDuration"},
            {"AND_APP_UPLOADER_ENABLED", "appUploaderEnabled"},
            {"MAX_GLOBAL_DATA_CONSUMPTION", "dataConsumptionLimit"},
            {"PROCESS_RESOURCE_READ_THRESHOLD", "resourceRead"},
            {"RULE_DOWNLOADER_DURATION", "ruleDownloaderDuration"},
            {"AND_DOWNLOAD_TEST_MAX_LIMIT", "downloadTestMaxLimit"},
            {"AND_UPLOAD_TEST_MAX_LIMIT", "uploadTestSize"},
            {"AND_DATA_UPLOAD_ENDPOINT", "dataUploadEndpoint"},
    };

    /**
     * Applies a get_settings reply. With an empty json and fromStore, the stored reply (and its
     * ETag) is applied; with store, the reply is kept in SETTINGS_RULES.
     */
    public void applySettingsJson(Context context, String json, boolean store, boolean fromStore) {
        // The database holder is looked up on every call.
        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
        // A stored reply is replayed only when no json is given and fromStore is set. In the
        // stored pair, first is the reply text and second is its ETag.
        if ((json == null || json.isEmpty()) && fromStore) {
            Pair<String, String> stored = db.getSettingsPair();
            json = stored.first;
            // The stored ETag is taken only if none is held in memory and the stored one is
            // non-empty, so an ETag already set by a newer fetch is kept.
            if (WebServiceRequest.Companion.getSettingsETag() == null && !stored.second.isEmpty()) {
                WebServiceRequest.Companion.setSettingsETag(stored.second);
            }
        }
        // This is reached with an empty json when fromStore is false or nothing was stored; then
        // nothing is applied or stored.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(json);
            // A missing errorCode counts as 0 through optInt's default. Any other code drops the
            // whole reply before any field changes.
            if (reply.optInt("errorCode", 0) != 0) {
                return;
            }
            // A missing responseParameters array throws into the catch below. Because set writes
            // each field in place, parameters applied before a failure stay applied. Example:
            // elements 0 to 2 are set, element 3 lacks "name", getString throws, and the method
            // returns with those three fields changed but nothing stored.
            JSONArray params = reply.getJSONArray("responseParameters");
            for (int i = 0; i < params.length(); i++) {
                JSONObject param = params.getJSONObject(i);
                set(param.getString("name"), param.get("value").toString());
            }
        } catch (Exception e) {
            // Returning here skips the store step, so a reply that fails to parse never replaces
            // the stored one.
            return;
        }
        // Storing happens only after every parameter was read without an exception.
        // fetchSettingsBlocking always passes store=true and fromStore=false.
        if (store) {
            db.saveSetting(new KeyValueSetting.JsonSettings("JSON_SETTINGS", json));
        }
    }

    /**
     * Scans KEYS in order; a name with no row is ignored.
     */
    private void set(String key, String value) {
        for (String[] entry : KEYS) {
            if (!entry[0].equals(key)) {
                continue;
            }
            try {
                Field field = RemoteSettings.class.getField(entry[1]);
                Class<?> type = field.getType();
                if (type == boolean.class) {
                    // Boolean.parseBoolean accepts "true" in any letter case, and "1" is accepted
                    // besides. Every other text, such as "0", "yes" or "false", sets false.
                    field.setBoolean(this, Boolean.parseBoolean(value) || "1".equals(value));
                } else if (type == int.class) {
                    // Integer.parseInt takes only plain digits. A JSON number sent as 3600000.0
                    // arrives as the text "3600000.0", which throws, and the field is left
                    // unchanged.
                    field.setInt(this, Integer.parseInt(value));
                } else if (type == long.class) {
                    field.setLong(this, Long.parseLong(value));
                } else {
                    field.set(this, value);
                }
            } catch (Exception ignored) {
                // a value of the wrong form leaves the field as it was
            }
            // Only the first row that matches the key is used.
            return;
        }
    }

    /** Posts get_settings (with the stored ETag) and applies and stores a new reply. */
    public void fetchSettingsBlocking(Context context, String licenseKey, boolean knowingContactAuth) {
        try {
            // The path is appended directly, so the stored endpoint must end with a slash for the
            // URL to be joined correctly.
            String url = SdkPreferences.getInstance().getWebServiceEndpoint(context) + "w/device/settings";
            JSONObject body = new SettingsRequest(context, licenseKey, knowingContactAuth).buildSettings();
            String reply = WebService.INSTANCE.fetchDocument(context, url, body, IoScopeHolder.INSTANCE.getScope());
            // store=true and fromStore=false: a reply that parses is applied and kept, while an
            // empty reply is ignored without replaying the stored one.
            applySettingsJson(context, reply, true, false);
            // onRegistration receives null for an empty reply, true when errorCode is 0 or
            // missing, and false for any other code.
            TorrerioService.onRegistration(context, reply.isEmpty() ? null : new JSONObject(reply).optInt("errorCode", 0) == 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception on the way, including from building the body or fetching, is reported
            // as a failed registration.
            TorrerioService.onRegistration(context, false);
        }
    }
}
