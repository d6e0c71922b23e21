package net.torrerio.sdk;

import android.net.NetworkInfo;

/**
 * Process-wide static network state with no synchronization.
 */
public final class NetworkStateHolder {

    /**
     * The active network info.
     */
    public static NetworkInfo activeNetworkInfo;

    /**
     * The network connected state.
     */
    public static Boolean connected = false;

    static Boolean previouslyConnected = false;

    /**
     * -1 means no network type has been cached yet.
     */
    static int lastNetworkTypeCache = -1;

}
