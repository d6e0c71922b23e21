package net.torrerio.sdk

/** Wi-Fi state at a sample, with the previous network's values. */
class WifiInfo2 {
    var ssid: String? = null
    var bssid: String? = null
    var mac: String? = null
    var ip: String? = null
    var speed: String? = null
    var channel: String? = null
    var scanResult: String? = null
    var prevSsid: String? = null
    var prevBssid: String? = null
    var sigLevelValue = 0
    var sinr = 0
    var prevWifiSigLevelValue = 0
    var prevSinr = 0
}
