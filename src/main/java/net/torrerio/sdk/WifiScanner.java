package net.torrerio.sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Turns the last Wi-Fi scan into WifiScanResults (each with the neighbours on its channel) and
 * classifies the connected access point.
 */
public final class WifiScanner {

    static List<WifiScanResult> scan(Context context) {
        List<WifiScanResult> results = new ArrayList<>();
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            SparseArray<ChannelNeighbors> channels = new SparseArray<>();
            for (ScanResult scanResult : wifiManager.getScanResults()) {
                WifiScanResult result = new WifiScanResult(scanResult);
                ChannelNeighbors group = channels.get(result.getChannel());
                if (group == null) {
                    group = new ChannelNeighbors();
                    channels.put(result.getChannel(), group);
                }
                NeighborInfo own = new NeighborInfo(result.getRssi());
                group.getItems().add(own);
                result.setScanGroup(group);
                result.setReferenceRecord(own);
                results.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /** The scan as short-key JSON, best signal-to-noise first. */
    static JSONArray getScanResultsJson(Context context) {
        List<WifiScanResult> results = scan(context);
        Collections.sort(results);
        JSONArray array = new JSONArray();
        for (WifiScanResult result : results) {
            array.put(result.toJson());
        }
        return array;
    }

    /** The scanned access point the device is connected to, or null. */
    public static WifiScanResult resolveCurrentAp(Context context, List<WifiScanResult> neighbors) {
        String bssid = StateHolder.currentWifiInfo().getBssid();
        for (WifiScanResult result : neighbors) {
            if (result.getBssid() != null && result.getBssid().equalsIgnoreCase(bssid)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Copies the access point's channel, signal-to-noise and scan entry into the Wi-Fi state and
     * records the given state; with no access point the state is NOT_CONNECTED.
     */
    public static void classifyWifiState(WifiScanResult ap, WifiConnectionInfo wifi, ConnectionState state) {
        if (ap == null) {
            StateHolder.connectionState = ConnectionState.NOT_CONNECTED;
            return;
        }
        wifi.setChannel(String.valueOf(ap.getChannel()));
        wifi.setSinr((int) ap.getSignalToNoise());
        wifi.setScanResult(ap.toJson().toString());
        StateHolder.connectionState = state;
    }
}
