/*
 * Holds one Wi-Fi sample, with the current network's values beside the previous network's. It is
 * Parcelable, so it can travel in intents or bundles, and it serialises itself to JSON.
 */
package net.torrerio.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** Wi-Fi state at a sample, with the previous network's values. */
@Parcelize
class WifiConnectionInfo(
    var ssid: String? = null,
    var bssid: String? = null,
    var mac: String? = null,
    var ip: String? = null,
    var speed: String? = null,
    var channel: String? = null,
    var scanResult: String? = null,
    var prevSsid: String? = null,
    var prevBssid: String? = null,
    var sigLevelValue: Int = 0,
    var sinr: Int = 0,
    var prevWifiSigLevelValue: Int = 0,
    var prevSinr: Int = 0
) : Parcelable {

    /** Puts the Wi-Fi values into a payload under their own names. */
    fun writeTo(json: JSONObject) {
        // Keys match the property names; JSONObject.put with a null value removes the key, so
        // unset string fields are absent from the output.
        json.put("ssid", ssid)
        json.put("bssid", bssid)
        json.put("mac", mac)
        json.put("ip", ip)
        json.put("sigLevelValue", sigLevelValue)
        json.put("speed", speed)
        json.put("channel", channel)
        json.put("sinr", sinr)
        json.put("scanResult", scanResult)
        json.put("prevSsid", prevSsid)
        json.put("prevBssid", prevBssid)
        json.put("prevWifiSigLevelValue", prevWifiSigLevelValue)
        json.put("prevSinr", prevSinr)
    }

    /**
     * Builds a new object on each call.
     */
    fun toJson(): JSONObject = JSONObject().also { writeTo(it) }
}
