package app.dbtasks

import android.content.Context
import net.torrerio.sdk.CellSignalMonitor
import net.torrerio.sdk.ConnectionState
import net.torrerio.sdk.MobileInfo
import net.torrerio.sdk.NetworkStateHolder
import net.torrerio.sdk.NetworkType
import net.torrerio.sdk.RoamType
import net.torrerio.sdk.StateHolder
import net.torrerio.sdk.Utils
import net.torrerio.sdk.WifiChannels
import net.torrerio.sdk.WifiConnectionInfo
import net.torrerio.sdk.WifiScanner

object NetworkStateTracker {

    /**
     * Start of the current connection period; durations are measured from it.
     */
    private var lastChangeTime: Long = System.currentTimeMillis()
    private var networkType: NetworkType = NetworkType.OTHER
    /**
     * -300 means no reading has been taken yet.
     */
    private var lastRssi: Int = -300
    private var lastChannel: Int = -1
    private var roamStartTime: Long = 0
    private var bssid: String = ""
    private var ssid: String = "N/A"
    private var wifiInfo = StateHolder.takeSnapshot(true)
    private var mobileInfo = CellSignalMonitor.buildSnapshot()

    /**
     * Called on every getNetworkStates; it records transitions by comparing the current state with
     * the fields saved on the previous call.
     */
    private fun trackChanges(context: Context) {
        try {
            val curBssid = wifiInfo.bssid
            val currentNetworkType = WifiChannels.getNetworkStatsType()
            // No connection is usable unless the type is mobile or roaming, or it is WIFI with a
            // real BSSID.
            if (currentNetworkType != NetworkType.MOBILE && currentNetworkType != NetworkType.ROAMING &&
                (curBssid == null || currentNetworkType != NetworkType.WIFI || curBssid == "N/A")
            ) {
                // No usable connection: remember when the gap started (its first poll), keep the
                // previous type
                if (roamStartTime == 0L) roamStartTime = System.currentTimeMillis()
            } else {
                val currentTime = System.currentTimeMillis()
                // Mobile or roaming now.
                if (currentNetworkType != NetworkType.WIFI) {
                    // WIFI to mobile is RELOAD; the previous Wi-Fi values are copied into the prev
                    // fields first.
                    if (networkType == NetworkType.WIFI) {
                        mobileInfo.dataChangeStatus = (RoamType.RELOAD)
                        mobileInfo.dataChangeDurationDelta = (currentTime - lastChangeTime)
                        // disConnDuration holds roamStartTime, a timestamp, or 0 when there was no
                        // gap.
                        mobileInfo.disConnDuration = (roamStartTime)
                        wifiInfo.prevBssid = bssid
                        wifiInfo.prevSsid = ssid
                        wifiInfo.prevSinr = lastChannel
                        wifiInfo.prevWifiSigLevelValue = lastRssi
                        lastChangeTime = currentTime
                        roamStartTime = 0
                    } else if (networkType == NetworkType.OTHER) {
                        lastChangeTime = currentTime
                    }
                    // A gap between two mobile periods is over and reported by no change.
                    roamStartTime = 0
                } else {
                    val currentWifi = StateHolder.currentWifiInfo()
                    val activeNetwork = WifiScanner.resolveCurrentAp(context, StateHolder.neighborList)

                    WifiScanner.classifyWifiState(
                        activeNetwork,
                        currentWifi,
                        ConnectionState.CONNECTED
                    )

                    // Only re-checks connectivity when the classification above left the state
                    // NOT_CONNECTED; failures are ignored.
                    if (StateHolder.connectionState == ConnectionState.NOT_CONNECTED) {
                        try {
                            refreshWifiState(context)
                        } catch (e: Exception) {
                        }
                    }
                    // The previous type decides the kind of change: mobile to WIFI is OFFLOAD.
                    when (this.networkType) {
                        NetworkType.MOBILE, NetworkType.ROAMING -> {
                            mobileInfo.dataChangeStatus = (RoamType.OFFLOAD)
                            mobileInfo.dataChangeDurationDelta = (currentTime - lastChangeTime)
                            mobileInfo.disConnDuration = (roamStartTime)
                            lastChangeTime = currentTime
                            roamStartTime = 0
                        }

                        NetworkType.WIFI -> {
                            // An SSID change outranks a BSSID change, so moving to another network
                            // is never reported as BSSIDROAM.
                            if (ssid != wifiInfo.ssid) {
                                mobileInfo.dataChangeStatus = (RoamType.SSIDROAM)
                                mobileInfo.dataChangeDurationDelta = (currentTime - lastChangeTime)
                                mobileInfo.disConnDuration = (roamStartTime)
                                lastChangeTime = currentTime
                                roamStartTime = 0
                            } else if (bssid != curBssid) {
                                mobileInfo.dataChangeStatus = (RoamType.BSSIDROAM)
                                mobileInfo.dataChangeDurationDelta = (currentTime - lastChangeTime)
                                mobileInfo.disConnDuration = (roamStartTime)
                                lastChangeTime = currentTime
                                roamStartTime = 0
                            } else {
                                mobileInfo.disConnDuration = (roamStartTime)
                                roamStartTime = 0
                            }

                            roamStartTime = 0
                        }

                        NetworkType.OTHER -> lastChangeTime = currentTime
                        else -> {}
                    }
                    // The prev fields get the earlier values before those values are overwritten
                    // with the current ones.
                    wifiInfo.prevBssid = bssid
                    wifiInfo.prevSsid = ssid
                    wifiInfo.prevSinr = lastChannel
                    wifiInfo.prevWifiSigLevelValue = lastRssi
                    lastRssi = wifiInfo.sigLevelValue
                    ssid = wifiInfo.ssid ?: "N/A"
                    bssid = curBssid ?: ""
                    lastChannel = wifiInfo.sinr
                }
                // Reached only when a connection is usable.
                this.networkType = currentNetworkType
            }
        } catch (e: Exception) {
        }
        try {
            wifiInfo.toString()
            mobileInfo.toString()
        } catch (e: Exception) {
        }
    }

    private fun refreshWifiState(context: Context) {
        if (!Utils.isNetworkUnavailable(context)) {
            StateHolder.connectionState = ConnectionState.CONNECTED
            NetworkStateHolder.connected = true
        } else {
            StateHolder.connectionState = ConnectionState.NOT_CONNECTED
            NetworkStateHolder.connected = false
        }

        val currentWifi = StateHolder.currentWifiInfo()
        val activeNetwork = WifiScanner.resolveCurrentAp(context, StateHolder.neighborList)

        WifiScanner.classifyWifiState(activeNetwork, currentWifi, StateHolder.connectionState)
    }

    data class NetworkStates(
        val mobileInfoEntity: MobileInfo?,
        val wifiInfoEntity: WifiConnectionInfo?,
        val isUserActive: Boolean
    )

    /**
     * Returns the shared mutable Wi-Fi snapshot, not a copy, so later calls change an object already
     * returned; the cell snapshot is read anew on each call.
     */
    fun getNetworkStates(context: Context): NetworkStates {
        // A fresh cell reading each call, so a change status is reported with the call that saw it.
        mobileInfo = CellSignalMonitor.buildSnapshot()
        trackChanges(context)
        return NetworkStates(this.mobileInfo, this.wifiInfo, Utils.isScreenOn(context))
    }
}
