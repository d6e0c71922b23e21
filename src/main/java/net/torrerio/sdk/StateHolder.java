package net.torrerio.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * The live Wi-Fi state and the last scan, refreshed by each sampling pass and read by the
 * payloads and the binder.
 */
public final class StateHolder {
    public static ConnectionState connectionState = ConnectionState.NOT_CONNECTED;
    public static List<WifiScanResult> neighborList = new ArrayList<>();
    /** The API level binder call 21 compares the device with. */
    static int sdkBuild = Build.VERSION_CODES.M;
    private static final WifiConnectionInfo wifiInfo = new WifiConnectionInfo();

    /** The live object when live is true, else a copy. */
    public static WifiConnectionInfo takeSnapshot(boolean live) {
        return live ? wifiInfo : buildSnapshot();
    }

    static WifiConnectionInfo buildSnapshot() {
        Parcel parcel = Parcel.obtain();
        try {
            wifiInfo.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return WifiConnectionInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static WifiConnectionInfo currentWifiInfo() {
        return wifiInfo;
    }

    /** Reads the connected access point and the last scan; "N/A" when no Wi-Fi is connected. */
    static void refresh(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null && info.getNetworkId() != -1 && info.getBSSID() != null) {
            wifiInfo.setSsid(info.getSSID().replace("\"", ""));
            wifiInfo.setBssid(info.getBSSID());
            wifiInfo.setMac(info.getMacAddress());
            int ip = info.getIpAddress();
            wifiInfo.setIp((ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff));
            wifiInfo.setSigLevelValue(info.getRssi());
            wifiInfo.setSpeed(info.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS);
        } else {
            wifiInfo.setSsid("N/A");
            wifiInfo.setBssid("N/A");
        }
        neighborList = WifiScanner.scan(context);
    }
}
