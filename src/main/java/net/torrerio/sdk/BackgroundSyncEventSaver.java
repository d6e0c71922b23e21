/*
 * Runs one hourly rule behind a network gate. run checks the payload, then matches, then the
 * measurement, stopping at the first failure. Only a successful measurement stores a timestamp row
 * in the database and, when a map is given, in lastRuns. matches is static so AppActivityTask can
 * apply the same gate.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.SparseArray;

import org.json.JSONObject;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.SpeedTestRunner;
import app.dbtasks.TorrerioDbHolder;
import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventTable;

/**
 * An hourly rule's run from the worker: when the rule matches the current network, its
 * measurement is run and reported, and the run time is kept per event id (BACKGROUND_SYNC_EVENT).
 */
class BackgroundSyncEventSaver implements Runnable {
    private final SpeedTestRunner runner;
    private final Context context;
    private final NetworkRule rule;
    private final JSONObject payload;
    private final int eventId;
    private final SparseArray<Long> lastRuns;

    BackgroundSyncEventSaver(SpeedTestRunner runner, Context context, NetworkRule rule, JSONObject payload, int eventId, SparseArray<Long> lastRuns) {
        this.runner = runner;
        this.context = context;
        this.rule = rule;
        this.payload = payload;
        this.eventId = eventId;
        this.lastRuns = lastRuns;
    }

    @Override
    public void run() {
        // Because of this order, a null payload skips both the network check and the measurement,
        // and nothing is recorded unless runner.run returns true.
        if (payload == null || !matches(context, rule) || !runner.run(context, rule.getThirdPartyServiceUrl(), payload)) {
            return;
        }
        // One timestamp feeds both the database row and the map, so the two agree.
        long now = System.currentTimeMillis();
        TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope())
                .insertBackgroundSyncEvent(new BackgroundSyncEventTable(eventId, now));
        // lastRuns may be null, and then only the database keeps the run time.
        if (lastRuns != null) {
            lastRuns.put(eventId, now);
        }
    }

    /** The rule's connection conditions (type 4) and its SSID/BSSID patterns against the current network. */
    static boolean matches(Context context, NetworkRule rule) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only type-4 rules check the connection state, and other rules go straight to the
        // SSID/BSSID test. Each check compares the actual state with the required one, so a rule
        // can demand that mobile data or Wi-Fi be off as well as on.
        if (rule.isRuleType4()) {
            if (rule.isCheckMobileDataStatus() && connected(cm, ConnectivityManager.TYPE_MOBILE) != rule.isMobileConnectionRequired()) {
                return false;
            }
            if (rule.isCheckWifiConnectionStatus() && connected(cm, ConnectivityManager.TYPE_WIFI) != rule.isWifiConnectionRequired()) {
                return false;
            }
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Android wraps SSIDs in quotes, so they are stripped. A missing Wi-Fi manager, info or
        // value becomes an empty string for matchesNetwork.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        String bssid = info == null || info.getBSSID() == null ? "" : info.getBSSID();
        return rule.matchesNetwork(ssid, bssid);
    }

    private static boolean connected(ConnectivityManager cm, int type) {
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(type);
        return info != null && info.isConnected();
    }
}
