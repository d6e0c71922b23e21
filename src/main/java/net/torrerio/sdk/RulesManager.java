/*
 * Holds the last applied determine_rules reply in memory. Its rules are split into those with app
 * uids and the rest, and its geofence regions are passed on to GeofenceManager. loadRules replays
 * the stored reply and seeds the rules ETag. fetchRules posts the caller's JSON body, applies a
 * reply that parses, and stores it. applyRules and the getters share the instance lock, and the
 * rule getters return copies of the lists.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.dbtasks.DeviceRulesResponse;
import app.dbtasks.GeofenceManager;
import app.dbtasks.IoScopeHolder;
import app.dbtasks.KeyValueSetting;
import app.dbtasks.TorrerioDbHolder;
import app.dbtasks.WebService;
import app.dbtasks.WebServiceRequest;

/**
 * The rules the web service sends (determine_rules), kept in SETTINGS_RULES with their ETag. Rules
 * naming apps (appUids) are scheduled for the app's exit; the others run hourly from the worker.
 */
public class RulesManager {
    private static final RulesManager INSTANCE = new RulesManager();

    public static RulesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Holds rules with a non-empty appUids; rules with null or empty appUids go into hourlyRules.
     */
    private final ArrayList<NetworkRule> scheduledRules = new ArrayList<>();
    private final ArrayList<NetworkRule> hourlyRules = new ArrayList<>();
    private List<GeofencePoint> geofenceRegions = new ArrayList<>();
    /**
     * The last reply that applied successfully. It stays empty until then, so saveSettings writes
     * nothing before the first success.
     */
    private String rulesJson = "";

    private TorrerioDbHolder db(Context context) {
        return TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
    }

    /** Applies the stored rules and takes their ETag for the next fetch. */
    public void loadRules(Context context) {
        Pair<String, String> stored = db(context).getRulesPair();
        // The same seeding rule as for settings: an ETag already in memory is kept, and an empty
        // stored ETag is ignored.
        if (WebServiceRequest.Companion.getRulesETag() == null && !stored.second.isEmpty()) {
            WebServiceRequest.Companion.setRulesETag(stored.second);
        }
        // An empty stored reply makes applyRules return false, leaving the current rules
        // untouched.
        applyRules(stored.first);
    }

    /** Keeps the rules in force in SETTINGS_RULES. */
    public void saveSettings(Context context) {
        if (!rulesJson.isEmpty()) {
            db(context).saveSetting(new KeyValueSetting.JsonRules("JSON_RULES", rulesJson));
        }
    }

    /** Posts determine_rules with the stored ETag; a new reply is applied and stored. */
    public void fetchRules(Context context, String json, SettingsDownloadListener listener) {
        try {
            String url = SdkPreferences.getInstance().getWebServiceEndpoint(context) + "w/device/rules";
            // json is the request body as text; a malformed string throws here and skips straight
            // to the listener call.
            String reply = WebService.INSTANCE.fetchDocument(context, url, new JSONObject(json), IoScopeHolder.INSTANCE.getScope());
            if (applyRules(reply)) {
                saveSettings(context);
            }
            // After a successful apply, rulesJson equals the reply. So onRulesSynced runs for an
            // applied reply or an empty one, but not for a non-empty reply that failed to apply.
            if (reply.isEmpty() || reply.equals(rulesJson)) {
                TorrerioService.onRulesSynced();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is called on every path, including after an exception.
        if (listener != null) {
            listener.onSettingsDownloaded();
        }
    }

    private synchronized boolean applyRules(String json) {
        if (json == null || json.isEmpty()) {
            return false;
        }
        try {
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("errorCode", 0) != 0) {
                return false;
            }
            DeviceRulesResponse response = new DeviceRulesResponse(reply);
            // The lists are cleared only after the reply has parsed and its errorCode is 0, so an
            // error reply keeps the previous rules.
            scheduledRules.clear();
            hourlyRules.clear();
            if (response.getDeviceRules() != null) {
                for (NetworkRule rule : response.getDeviceRules()) {
                    if (rule == null) continue;
                    if (rule.getAppUids() != null && rule.getAppUids().length() > 0) {
                        scheduledRules.add(rule);
                    } else {
                        hourlyRules.add(rule);
                    }
                }
            }
            // A null region list keeps the previous regions and leaves GeofenceManager untouched.
            if (response.getGeofenceRegions() != null) {
                geofenceRegions = response.getGeofenceRegions();
                GeofenceManager geofences = GeofenceManager.getInstance();
                // When GeofenceManager has no instance, the regions are only kept here.
                if (geofences != null) {
                    geofences.replaceRegions(geofenceRegions);
                }
            }
            // Set last, so rulesJson names a reply only once it has been fully applied.
            rulesJson = json;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized List<NetworkRule> getAllRules() {
        List<NetworkRule> all = new ArrayList<>(scheduledRules);
        all.addAll(hourlyRules);
        return all;
    }

    public synchronized ArrayList<NetworkRule> getScheduledRules() {
        return new ArrayList<>(scheduledRules);
    }

    public synchronized ArrayList<NetworkRule> getHourlyRules() {
        return new ArrayList<>(hourlyRules);
    }

    /** The geofence regions of the last rules reply, for the GeofenceRegistry. */
    public synchronized List<GeofencePoint> getGeofenceRegions() {
        return geofenceRegions;
    }
}
