/*
 * Drives NetworkStateTracker through a sequence of Wi-Fi, then mobile, then no network, then Wi-Fi
 * again. Between polls it writes the active NetworkInfo straight into NetworkStateHolder, then
 * checks what each transition records. Wi-Fi details come from the shadowed WifiManager's
 * connection info and scan list. StateHolder keeps them across polls, so the mobile poll can still
 * report the previous SSID and signal level.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.dbtasks.NetworkStateTracker;

@RunWith(RobolectricTestRunner.class)
public class NetworkTransitionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a connected, available NetworkInfo of the given ConnectivityManager type with subtype
     * 0.
     */
    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void wifiThenMobileIsReloadWithTheWifiValuesKept() throws InterruptedException {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setRssi(-60);
        shadowOf(wifiManager).setConnectionInfo(info);
        // A scan result with the connection's BSSID supplies the frequency; 2437 MHz is 2.4 GHz
        // channel 6, the channel asserted below.
        ScanResult ap = new ScanResult();
        ap.SSID = "home";
        ap.BSSID = "aa:bb:cc:dd:ee:ff";
        ap.level = -60;
        ap.frequency = 2437;
        shadowOf(wifiManager).setScanResults(Collections.singletonList(ap));

        NetworkStateHolder.activeNetworkInfo = connected(ConnectivityManager.TYPE_WIFI);
        // Refreshed before the first poll so currentWifiInfo is filled from the shadowed managers.
        StateHolder.refresh(context);
        NetworkStateTracker.INSTANCE.getNetworkStates(context);
        assertEquals("6", StateHolder.currentWifiInfo().getChannel());
        assertEquals(50, StateHolder.currentWifiInfo().getSinr());

        NetworkStateHolder.activeNetworkInfo = connected(ConnectivityManager.TYPE_MOBILE);
        // A switch from Wi-Fi to mobile reports RELOAD, and the Wi-Fi values from the previous
        // poll move into the prev fields.
        MobileInfo mobile = NetworkStateTracker.INSTANCE.getNetworkStates(context).getMobileInfoEntity();
        assertEquals(RoamType.RELOAD, mobile.getDataChangeStatus());
        assertEquals("home", StateHolder.currentWifiInfo().getPrevSsid());
        assertEquals(-60, StateHolder.currentWifiInfo().getPrevWifiSigLevelValue());

        // Two polls with no connection, then Wi-Fi: the change reports when the gap began.
        NetworkStateHolder.activeNetworkInfo = null;
        NetworkStateTracker.INSTANCE.getNetworkStates(context);
        // The check below treats getDisConnDuration as a time: it must be positive and earlier
        // than secondPoll. Because this sleep puts secondPoll at least 20 ms after the first
        // offline poll, only that first poll's time satisfies it.
        Thread.sleep(20);
        long secondPoll = System.currentTimeMillis();
        NetworkStateTracker.INSTANCE.getNetworkStates(context);
        NetworkStateHolder.activeNetworkInfo = connected(ConnectivityManager.TYPE_WIFI);
        mobile = NetworkStateTracker.INSTANCE.getNetworkStates(context).getMobileInfoEntity();
        // Mobile, then no network, then Wi-Fi reports OFFLOAD.
        assertEquals(RoamType.OFFLOAD, mobile.getDataChangeStatus());
        assertTrue(mobile.getDisConnDuration() > 0 && mobile.getDisConnDuration() < secondPoll);
    }
}
