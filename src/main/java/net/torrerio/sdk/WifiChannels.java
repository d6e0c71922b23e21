package net.torrerio.sdk;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type of the active connection, and Wi-Fi channel numbers.
 */
public final class WifiChannels {
    static int lastErrorCode;

    /**
     * Read from the active network info the connectivity updates keep in NetworkStateHolder; no
     * connected network gives OTHER.
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info = NetworkStateHolder.activeNetworkInfo;
        if (info == null || !info.isConnected()) {
            return NetworkType.OTHER;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.isRoaming() ? NetworkType.ROAMING : NetworkType.MOBILE;
        }
        return NetworkType.OTHER;
    }

    public static NetworkType getNetworkStatsType() {
        return getNetworkType();
    }

    /**
     * 2.4 GHz channels 1-14, 5 GHz channels from 5000 MHz in 5 MHz steps; -1 otherwise.
     */
    static int channelForFrequency(int frequency) {
        if (frequency == 2484) {
            return 14;
        }
        if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2407) / 5;
        }
        if (frequency >= 5000 && frequency <= 5900) {
            return (frequency - 5000) / 5;
        }
        return -1;
    }
}
